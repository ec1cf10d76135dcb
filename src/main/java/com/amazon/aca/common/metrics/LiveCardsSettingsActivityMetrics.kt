package com.amazon.aca.common.metrics

/**
 * List of all metrics emitted from LiveCardsSettingsActivity
 */
object LiveCardsSettingsActivityMetrics {

    /**
     * Keys resolve to this prefix plus a dot, so CREATE_LATENCY becomes
     * AppstoreAlexaAndroidClient.LiveCardsSettingsActivity.Create.Latency.
     */
    private const val PREFIX = "AppstoreAlexaAndroidClient.LiveCardsSettingsActivity"

    /**
     * The amount of time that elapsed between startingLiveCardsActivity and observing the result.
     */
    const val CREATE_LATENCY = "$PREFIX.Create.Latency"
}
