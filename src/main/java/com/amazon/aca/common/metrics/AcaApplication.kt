package com.amazon.aca.common.metrics

/**
 * Class that defines keys used to identify metrics used in AcaApplication.
 */
object AcaApplication {
    /**
     * Each key below is this prefix plus a suffix, e.g.
     * "AppstoreAlexaAndroidClient.AcaApplication.Init".
     */
    private const val PREFIX = "AppstoreAlexaAndroidClient.AcaApplication"

    const val APPLICATION_INIT = "$PREFIX.Init"
    const val BUGSNAG_INIT_LATENCY = "$PREFIX.BugsnagInit.Latency"
    const val MAP_INIT_LATENCY = "$PREFIX.MapInit.Latency"
}
