/*
 * Defines one metric name, PackageRecency.UpdateFilters.Success, as a compile-time constant.
 */
package com.amazon.aca.avt.metrics

object PackageRecencyMetrics {
    private const val PREFIX = "PackageRecency"
    const val UPDATE_FILTERS_SUCCESS = "${PREFIX}.UpdateFilters.Success"
}
