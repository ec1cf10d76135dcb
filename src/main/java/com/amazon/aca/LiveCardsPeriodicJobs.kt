/*
 * Collects the periodic job IDs from two enums into one list.
 */
package com.amazon.aca

object LiveCardsPeriodicJobs {

    /**
     * Builds a fresh list on each call, holding IDs 1, 1101, 1201 and 1301.
     */
    fun getLiveCardsPeriodicJobsId(): List<JobId> =
        listOf(
            AcaApplicationJobIDs.ARCUS_CONFIG_PERIODIC_JOB_ID,
            AcaLiveCardsJobIDs.UPDATE_LIVE_CARDS_QUEUE_PERIODIC_JOB_ID,
            AcaLiveCardsJobIDs.ALTER_SKILL_CARDS_PERIODIC_JOB_ID,
            AcaLiveCardsJobIDs.REMOVE_EXPIRED_LIVE_CARDS_JOB_ID
        )
}
