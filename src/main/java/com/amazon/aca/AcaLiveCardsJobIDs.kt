/*
 * Live cards job IDs grouped by hundreds: 10xx for initialization and clean-up, 11xx for queue
 * updates, 12xx for skill cards, 13xx for expiry and 14xx for mode switching.
 */
package com.amazon.aca

enum class AcaLiveCardsJobIDs (private val jobID: Int) : JobId {
    LIVE_CARDS_INITIALIZATION_JOB_ID(1001),
    LIVE_CARDS_CLEAN_UP_JOB_ID(1002),
    UPDATE_LIVE_CARDS_QUEUE_PERIODIC_JOB_ID(1101),
    UPDATE_LIVE_CARDS_QUEUE_TRIGGERED_SYNC_JOB_ID(1102),
    ALTER_SKILL_CARDS_PERIODIC_JOB_ID(1201),
    ALTER_SKILL_CARDS_TRIGGERED_JOB_ID(1202),
    REMOVE_EXPIRED_LIVE_CARDS_JOB_ID(1301),
    MODE_SWITCH_RECEIVER_SERVICE_JOB_ID(1401);

    /**
     * Returns the constructor value, so the enums can be used through the shared JobId contract.
     */
    override fun getJobID(): Int {
        return jobID
    }
}
