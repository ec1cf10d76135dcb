/*
 * Bugsnag metadata key names for periodic job count and names, and for sync retry and repeat
 * intervals.
 */
package com.amazon.aca.common.bugsnag

object PeriodicSyncKeys {
    const val PERIODIC_JOB_COUNT = "periodicJobCount"

    const val PERIODIC_JOB_NAMES = "periodicJobNames"

    const val SYNC_RETRY_INTERVAL = "syncRetryInterval"

    const val SYNC_REPEAT_INTERVAL = "syncRepeatInterval"
}
