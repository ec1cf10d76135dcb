/*
 * Job IDs for configuration sync and app launch work, numbered from 10001 upward.
 */
package com.amazon.aca

enum class AcaAVTJobIDs (private val jobID: Int) : JobId {
    PERIODIC_CONFIG_SYNC_JOB_ID(10001),
    FORCED_CONFIG_SYNC_JOB_ID(10002),
    APP_LAUNCH_JOB_ID(10003);

    override fun getJobID(): Int {
        return jobID
    }
}
