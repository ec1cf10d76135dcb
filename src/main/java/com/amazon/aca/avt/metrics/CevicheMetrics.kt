/*
 * Defines five plain string keys, none built from a shared prefix.
 */
package com.amazon.aca.avt.metrics

object CevicheMetrics {
    const val CLICKSTREAM_DATA = "clickstreamData"
    const val HINT_INFO = "hintInfo"
    const val HINT_TEXT = "hintText"
    const val PACKAGE_NAME = "packageName"
    const val HINT_ID = "hintId"
}
