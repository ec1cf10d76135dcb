/*
 * Sets up the scheduling of configuration sync for the TriggeredJobSchedulerHelper base. It names
 * the task, targets ConfigSyncJobService, and gives separate job ids to the periodic job and the
 * intent-triggered job. The constructor's repeatInterval becomes the periodic interval and
 * retryInterval the initial backoff, both in milliseconds.
 */
package com.amazon.aca.avt.sync

import android.app.job.JobInfo
import android.content.Context

import com.amazon.aca.AcaAVTJobIDs
import com.amazon.aca.common.sync.TriggeredJobSchedulerHelper

class ConfigSyncJobHelper(context: Context, private val repeatInterval: Long, private val retryInterval: Long) : TriggeredJobSchedulerHelper(context) {
    override val syncTaskTypeName: String get() {
        return "CONFIG_SYNC"
    }

    override val syncJobServiceClass: Class<ConfigSyncJobService> get() {
        return ConfigSyncJobService::class.java
    }

    override val periodicJobId: Int get() {
        return AcaAVTJobIDs.PERIODIC_CONFIG_SYNC_JOB_ID.getJobID()
    }

    override val intentTriggeredJobId: Int get() {
        return AcaAVTJobIDs.FORCED_CONFIG_SYNC_JOB_ID.getJobID()
    }

    override val initialBackoffMillis: Long get() {
        return retryInterval
    }

    override val periodicIntervalMillis: Long get() {
        return repeatInterval
    }

    /**
     * Both builders keep the base class settings and add a network requirement of any type, so
     * neither job runs without connectivity.
     */
    override fun getPeriodicJobInfoBuilder(): JobInfo.Builder {
        return super.getPeriodicJobInfoBuilder().setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
    }

    override fun getIntentJobInfoBuilder(): JobInfo.Builder {
        return super.getIntentJobInfoBuilder().setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
    }

}
