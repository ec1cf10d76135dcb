package com.amazon.aca.avt.configuration.model

/**
 *
 * data class for application config dedicated to AVT on App Launch event configuration
 * @param loginProvider: the login provider associated to the configuration
 * @param showDuringMediaPlay: set to true if the launch event tip is allowed to be shown
 * while media is playing
 */
data class AppLaunchEventConfig(
    var loginProvider: LoginProvider,
    var showDuringMediaPlay: Boolean,
    override var ahsDomain: String,
    override var ahsApplication: String,
    override var ahsEventType: String,
    override var totalDisplayDelayMillis: Long,
    override var displayDurationMillis: Long,
    override var totalVoiceTipsShown: Int,
    override var sessionResetCounter: Int,
    override var maxDisplayDelayMillis: Long
) : IEventConfig
