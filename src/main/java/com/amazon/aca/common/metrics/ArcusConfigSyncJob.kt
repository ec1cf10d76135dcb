package com.amazon.aca.common.metrics

/**
 * Class that defines keys used to identify metrics used in ArcusConfigSyncJob.
 */
object ArcusConfigSyncJob {
    private const val PREFIX = "AppstoreAlexaAndroidClient.ArcusConfigSyncJob"
    /**
     * The full key is "AppstoreAlexaAndroidClient.ArcusConfigSyncJob.Success"; the other keys
     * change only the last segment.
     */
    const val ARCUS_CONFIG_SYNC_JOB_SUCCESS = "$PREFIX.Success"
    const val ARCUS_CONFIG_SYNC_JOB_NO_INTERNET = "$PREFIX.NoInternet"
    const val ARCUS_CONFIG_SYNC_JOB_HEALTH = "$PREFIX.Health"
    const val ARCUS_CONFIG_SYNC_JOB_LATENCY = "$PREFIX.Latency"
}
