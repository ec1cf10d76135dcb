/*
 * Metric names for config updater callback outcomes, one constant per callback kind, all sharing
 * the prefix below.
 */
package com.amazon.aca.common.metrics

object ArcusConfigUpdater {
    private const val PREFIX = "AppstoreAlexaAndroidClient.ArcusConfigUpdater"
    const val ARCUS_CONFIG_SYNC_JOB_CALLBACK_ON_EXCEPTION = "$PREFIX.Callback.onException"
    const val ARCUS_CONFIG_SYNC_JOB_CALLBACK_ON_THROTTLED = "$PREFIX.Callback.onThrottled"
    /**
     * Although split across two lines, this is still one compile-time constant string.
     */
    const val ARCUS_CONFIG_SYNC_JOB_CALLBACK_CONFIGURATION_MODIFIED =
        "$PREFIX.Callback.onConfigurationModified"
    const val ARCUS_CONFIG_SYNC_JOB_CALLBACK_CONFIGURATION_UNMODIFIED =
        "$PREFIX.Callback.onConfigurationUnmodified"
}
