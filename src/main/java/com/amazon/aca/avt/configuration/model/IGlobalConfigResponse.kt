/*
 * Read-only sync retry and repeat intervals and app launch TTL.
 */
package com.amazon.aca.avt.configuration.model

interface IGlobalConfigResponse {
    val syncRetryIntervalMillis: Long
    val syncRepeatIntervalMillis: Long
    val appLaunchServiceTTL: Long
}
