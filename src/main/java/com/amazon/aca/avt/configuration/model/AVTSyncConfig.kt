package com.amazon.aca.avt.configuration.model

/**
 * POJO class for sync interval configuration
 */
data class AVTSyncConfig(
    val syncRepeatIntervalMillis: Long,
    val syncRetryIntervalMillis: Long
) {

    companion object {
        /**
         * Default sync config values
         * (1 day, 300 seconds)
         */
        const val SYNC_CONFIG_SYNC_REPEAT_INTERVAL_MILLIS = 86_400_000L
        /**
         * 86,400,000 ms is 24 hours; 300,000 ms is 5 minutes.
         */
        const val SYNC_CONFIG_SYNC_RETRY_INTERVAL_MILLIS = 300_000L
    }
}
