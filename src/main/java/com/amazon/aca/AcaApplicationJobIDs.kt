/*
 * Application-level job IDs; their values (1, 2, 101, 201) never overlap the values in the other
 * two job ID enums.
 */
package com.amazon.aca

enum class AcaApplicationJobIDs(private val jobID: Int) : JobId {
    ARCUS_CONFIG_PERIODIC_JOB_ID(1),
    ARCUS_CONFIG_TRIGGERED_SYNC_JOB_ID(2),
    PACKAGE_CHANGE_JOB_ID(101),
    LOCKER_BROADCAST_JOB_ID(201);

    override fun getJobID(): Int {
        return jobID
    }
}
