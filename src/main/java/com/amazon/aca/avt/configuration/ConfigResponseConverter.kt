/*
 * Converts the server's AVT configuration response into the app's configuration model.
 * fromResponse turns each per-app entry into an AppConfig holding two launch-event configs,
 * converts the cues block with getCuesConfig, and copies the global timing values as they are.
 * getAppLaunchConfig runs twice per app, once for each hint-type key. Only the shared
 * LoginStatusConverters is kept between calls, and it just maps login-status values. A null body,
 * or any app entry missing either hint type, throws IllegalArgumentException, so no partial
 * configuration is returned.
 */
package com.amazon.aca.avt.configuration

import com.amazon.aca.avt.configuration.model.AVTConfiguration
import com.amazon.aca.avt.configuration.model.AppConfig
import com.amazon.aca.avt.configuration.model.AppLaunchEventConfig
import com.amazon.aca.avt.configuration.model.CuesConfigs
import com.amazon.aca.avt.configuration.model.LoginStatusConverters
import com.amazon.aca.common.enums.DynamicWeblab
import com.amazon.aca.common.enums.Weblab
import com.amazon.aca.common.logging.Logger
import com.amazon.aca.livecards.server.contract.CXExperimentConfig
import com.amazon.aca.livecards.server.contract.GetAVTConfigurationContract

object ConfigResponseConverter {
    private val logger = Logger.getLogger(
        ConfigResponseConverter::class.java
    )
    /**
     * A single converter is reused for every hint-type conversion; it turns each response's
     * login-status dependency into the model's login status.
     */
    private val loginStatusConverters = LoginStatusConverters()

    /**
     * Keys looked up in each app's hintTypes map; both must be present, or that app's conversion
     * throws.
     */
    private const val APP_LAUNCH_HINT_TYPE_KEY = "AVT_APPLAUNCH"
    private const val PRIORITY_APP_LAUNCH_HINT_TYPE_KEY = "AVT_PRIORITY_APPLAUNCH"

    /**
     * Maps every AVTAppConfigs entry in iteration order, so the list has one AppConfig per entry,
     * with the entry key passed as its first field; an empty map gives an empty list and still a
     * valid configuration.
     */
    fun fromResponse(responseBody: GetAVTConfigurationContract.ResponseBody?): AVTConfiguration {
        if (responseBody == null) {
            throw IllegalArgumentException("null response received.")
        }
        val appConfigs: List<AppConfig> =
            responseBody.AVTAppConfigs.map { entry ->
                val (key, responseAppConfig) = entry
                // asin may be null and is passed through unchanged.
                val asin: String? = responseAppConfig.asin
                val baseVersion: Int = responseAppConfig.baseVersion
                val weblabName: String? = responseAppConfig.weblab
                // A missing weblab name leaves weblab null instead of failing, and only a debug
                // log records it.
                var weblab: Weblab? = null
                if (weblabName != null) {
                    weblab = DynamicWeblab(weblabName)
                } else {
                    logger
                        .d("Null weblab value for $key")
                }
                val minimumAppLaunchEvents: Int = responseAppConfig.minimumAppLaunchEvents
                val coolDownMillis: Long = responseAppConfig.coolDownMillis
                val voiceTipLimitCountPerDay: Int = responseAppConfig.voiceTipLimitCountPerDay
                val appLaunchConfig: AppLaunchEventConfig =
                    getAppLaunchConfig(
                        APP_LAUNCH_HINT_TYPE_KEY, responseAppConfig
                    )
                // Example: an entry whose hintTypes holds AVT_APPLAUNCH but not
                // AVT_PRIORITY_APPLAUNCH passes the first lookup, then throws here, failing the
                // whole fromResponse call.
                val priorityAppLaunchConfig: AppLaunchEventConfig =
                    getAppLaunchConfig(
                        PRIORITY_APP_LAUNCH_HINT_TYPE_KEY, responseAppConfig
                    )
                AppConfig(
                    key,
                    asin,
                    baseVersion,
                    weblab,
                    minimumAppLaunchEvents,
                    coolDownMillis,
                    voiceTipLimitCountPerDay,
                    appLaunchConfig,
                    priorityAppLaunchConfig
                )
            }
        // Reached only after every app entry has converted without throwing.
        val cuesConfigs = getCuesConfig(responseBody.CuesConfigs)
        logger.d(
            "finished parsing AppConfig. size: ${appConfigs.size}"
        )
        // The three global timing values are copied straight from the response; no defaults are
        // applied at this point.
        return AVTConfiguration(
            responseBody.periodicSyncIntervalMillis,
            responseBody.periodicSyncInitialBackoffMillis,
            responseBody.appLaunchServiceTTLMillis,
            appConfigs,
            cuesConfigs
        )
    }

    /**
     * Passes the cues fields by position, so their order must match the CuesConfigs constructor; a
     * missing cxExperimentConfig is replaced with CXExperimentConfig(false, null), so the model
     * never receives null there.
     */
    private fun getCuesConfig(responseCuesConfigs: GetAVTConfigurationContract.CuesConfigs) =
        CuesConfigs(
            responseCuesConfigs.instantHintsEnabled,
            responseCuesConfigs.cuesEnabled,
            responseCuesConfigs.syncIntervalCuesService,
            responseCuesConfigs.syncIntervalAHSCues,
            responseCuesConfigs.syncIntervalAHSInstantHints,
            responseCuesConfigs.numberOfTopSlots,
            responseCuesConfigs.priorityOrderOfHints,
            responseCuesConfigs.mapDAEToLastUpdatedTime,
            responseCuesConfigs.packageToDAEMapping,
            responseCuesConfigs.packageActivityToDAEMapping,
            responseCuesConfigs.entertainmentDomainDAEList,
            responseCuesConfigs.nonEntertainmentDomainDAEList,
            responseCuesConfigs.mapDAEToEntertainmentHintCount,
            responseCuesConfigs.isInstaHintsAHSSyncEnabled,
            responseCuesConfigs.ahsDailySyncDAECount,
            responseCuesConfigs.vizziniFontWeblabTreatment,
            responseCuesConfigs.cuesInstaHintsStreamlineEnabled,
            responseCuesConfigs.isLauncher1PHintsEnabled,
            responseCuesConfigs.cxExperimentConfig
                ?: CXExperimentConfig(false, null)
        )

    /**
     * Throws IllegalArgumentException naming the key when hintTypeName is absent; otherwise it
     * copies the hint-type fields by position and converts only loginStatusDependency.
     */
    private fun getAppLaunchConfig(
        hintTypeName: String,
        avtAppConfigs: GetAVTConfigurationContract.AVTAppConfigs
    ): AppLaunchEventConfig {
        logger.d(
            "converting config for hint type: $hintTypeName"
        )
        val hintTypeConfig =
            avtAppConfigs.hintTypes[hintTypeName]
                ?: throw IllegalArgumentException(
                    "no config for hint type: $hintTypeName"
                )
        return AppLaunchEventConfig(
            loginStatusConverters.toLoginStatus(hintTypeConfig.loginStatusDependency),
            hintTypeConfig.showDuringMediaPlay,
            hintTypeConfig.ahsDomain,
            hintTypeConfig.ahsApplication,
            hintTypeConfig.ahsEventType,
            hintTypeConfig.triggerToHintDelayMillis,
            hintTypeConfig.displayTimeMillis,
            hintTypeConfig.totalVoiceTipsShown,
            hintTypeConfig.resetCounter,
            hintTypeConfig.maxDisplayDelayMillis
        )
    }
}
