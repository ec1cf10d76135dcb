package com.amazon.aca.common.bugsnag

/**
 * Key value used for reporting the application startup wait time.
 */
object ApplicationStartupKeys {
    /**
     * Changing this string changes the key under which the wait time is reported.
     */
    const val WAIT_TIME: String = "waitTime"
}
