/*
 * Constant metric names for the application bootstrapper; each key is the shared prefix plus a
 * dot-separated suffix, fixed at compile time.
 */
package com.amazon.aca.common.metrics

object AcaApplicationBootstrapperMetrics {
    private const val PREFIX = "AppstoreAlexaAndroidClient.AcaApplicationBootstrapper"

    const val OVERALL_BOOTSTRAP_LATENCY = "$PREFIX.Bootstrap.Latency"
    const val ARCUS_INIT_LATENCY = "$PREFIX.ArcusInit.Latency"
    const val WEBLAB_INIT_LATENCY = "$PREFIX.WeblabInit.Latency"
    const val MAP_CACHE_LATENCY = "$PREFIX.MapCache.Latency"
}
