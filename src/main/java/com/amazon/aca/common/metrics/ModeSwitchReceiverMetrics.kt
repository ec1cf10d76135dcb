package com.amazon.aca.common.metrics

/**
 * Contains all keys that can be recorded by the ModeSwitchReceiverService
 */
object ModeSwitchReceiverMetrics {

    /**
     * Keys resolve to this prefix plus a dot, so the health key is
     * AppstoreAlexaAndroidClient.ModeSwitchReceiver.Health.
     */
    private const val PREFIX = "AppstoreAlexaAndroidClient.ModeSwitchReceiver"

    /* indicates mode switch receiver successfully started or not */
    const val MODE_SWITCH_RECEIVER_HEALTH = "$PREFIX.Health"
}
