/*
 * Bundle keys and the periodic action value that the scheduling helper writes into each job's
 * extras.
 */
@file:JvmName("TriggeredJobSchedulerHelperKt")

package com.amazon.aca.common.sync

const val INTENT_ACTION_KEY = "intentAction"
const val JOB_INFO_EXTRAS_FROM_INTENT_KEY = "fromIntent"
const val JOB_INFO_EXTRAS_FROM_HELPER_KEY = "fromHelper"
const val INTENT_ACTION_PERIODIC_SYNC = "com.amazon.aca.sync.periodic"
