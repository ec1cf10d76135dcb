package com.amazon.aca.common.metrics

/**
 * Class that defines keys used to identify metrics used in ArcusUtils.
 */
object ArcusUtilsMetrics {
    private const val PREFIX = "AppstoreAlexaAndroidClient.ArcusUtils"
    /**
     * Resolves to "AppstoreAlexaAndroidClient.ArcusUtils.Init.Success".
     */
    const val INIT_SUCCESS = "$PREFIX.Init.Success"
}
