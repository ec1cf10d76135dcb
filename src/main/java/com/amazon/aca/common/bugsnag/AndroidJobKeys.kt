package com.amazon.aca.common.bugsnag

/**
 * Key flagging that a job should be force-run.
 */
object AndroidJobKeys {
    /**
     * Changing this string changes the key under which the flag is stored and read.
     */
    const val FORCE_RUN_JOB: String = "forceRunJob"
}
