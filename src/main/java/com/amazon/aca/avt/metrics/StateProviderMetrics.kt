/*
 * Defines one metric name, StateProvider.PackagesReset, built from a private prefix.
 */
package com.amazon.aca.avt.metrics

object StateProviderMetrics {
    private const val PREFIX = "StateProvider"
    const val PACKAGES_RESET = "$PREFIX.PackagesReset"
}
