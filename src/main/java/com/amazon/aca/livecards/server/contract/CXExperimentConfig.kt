/*
 * Holds a hints continuation flag and optional delay values, keyed by string.
 */
package com.amazon.aca.livecards.server.contract

data class CXExperimentConfig (
    val hintsContinuation: Boolean,
    val hintsDelayConfig: Map<String, Long>?
)
