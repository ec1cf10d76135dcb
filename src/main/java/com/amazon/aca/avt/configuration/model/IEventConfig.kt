/*
 * Read-only settings: display delays and duration in milliseconds, tip and session counters, and
 * AHS event names.
 */
package com.amazon.aca.avt.configuration.model

interface IEventConfig {
    val maxDisplayDelayMillis: Long
    val totalDisplayDelayMillis: Long
    val displayDurationMillis: Long
    val totalVoiceTipsShown: Int
    val sessionResetCounter: Int
    val ahsDomain: String
    val ahsApplication: String
    val ahsEventType: String
}
