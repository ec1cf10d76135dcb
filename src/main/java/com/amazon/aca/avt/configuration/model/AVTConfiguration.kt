package com.amazon.aca.avt.configuration.model

/**
 * object with app configuration and Cues configuration details
 */
data class AVTConfiguration(
    override val syncRepeatIntervalMillis: Long,
    override val syncRetryIntervalMillis: Long,
    override val appLaunchServiceTTL: Long,
    val appConfigs: List<AppConfig>,
    val cuesConfigs: CuesConfigs
) : IGlobalConfigResponse
