/*
 * Keeps the on-device AVT configuration and the hint and cue shared preferences in step with the
 * backend. scheduleSync asks for an immediate intent-triggered job when any of three stored
 * configs is missing, and for a periodic job otherwise. sync() checks registration and
 * marketplace, then fetches the AVT configuration. It fills in default last-AHS-sync times per DAE
 * and writes the database and shared preferences. It may then fetch cues data, pick the DAEs whose
 * hints must be refreshed and send broadcasts, and it ends by calling scheduleSync again. Values
 * read from cuesConfigSharedPrefHelper before and after the update decide which broadcasts are
 * sent.
 */
package com.amazon.aca.avt.configuration

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.amazon.aca.avt.PackageRecencyHelper
import com.amazon.aca.avt.configuration.model.AVTConfiguration
import com.amazon.aca.avt.hint.HintExperimentHelper
import com.amazon.aca.avt.loader.AlexaLocaleUtils
import com.amazon.aca.avt.metrics.AVTMonitorMetricsRecorder
import com.amazon.aca.avt.persistence.AVTDatabase
import com.amazon.aca.avt.sync.ConfigSyncJobHelper
import com.amazon.aca.common.auth.AcaAuthUtility
import com.amazon.aca.common.enums.Marketplace
import com.amazon.aca.common.enums.WeblabTreatment
import com.amazon.aca.common.logging.Logger
import com.amazon.aca.common.sync.TriggeredJobSchedulerHelper
import com.amazon.aca.common.weblab.AcaMobileWeblabClient
import com.amazon.aca.cues.model.CuesData
import com.amazon.aca.cues.provider.HintsProvider
import com.amazon.aca.instahints.provider.InstaHintsHelper
import com.amazon.aca.livecards.server.contract.GetAVTConfigurationContract
import com.amazon.aca.livecards.server.contract.GetCuesDataContract
import com.amazon.aca.livecards.server.request.GetAVTConfigurationRequestHelper
import com.amazon.aca.livecards.server.request.GetCuesDataRequestHelper

import java.io.Serializable
import java.util.ArrayList
import java.util.concurrent.Callable

import javax.inject.Inject

import org.apache.commons.collections4.map.CaseInsensitiveMap

/**
 * A helper to either trigger a configuration sync immediately or schedule a periodic
 * sync job, depends on the current state. E.g. a forced sync will be triggered if there is
 * not configuration stored on device. A periodic sync request will be submitted under other
 * circumstance to help keep configuration "just fresh".
 */
class ConfigurationSyncManager @Inject constructor(
    private val context: Context,
    private val configProvider: ConfigurationProvider,
    private val stateProvider: StateProvider,
    private val getAVTConfigurationRequestHelper: GetAVTConfigurationRequestHelper,
    private val getCuesDataRequestHelper: GetCuesDataRequestHelper,
    private val avtDb: AVTDatabase,
    private val acaAuthUtility: AcaAuthUtility,
    private val monitorMetricsRecorder: AVTMonitorMetricsRecorder,
    private val cuesConfigSharedPrefHelper: CuesConfigSharedPrefHelper,
    private val instaHintsHelper: InstaHintsHelper,
    private val alexaLocaleUtils: AlexaLocaleUtils,
    private val hintExperimentHelper: HintExperimentHelper,
    private val mobileWeblabClient: AcaMobileWeblabClient
) {
    companion object {
        private val LOGGER = Logger.getLogger(ConfigurationSyncManager::class.java)
        private const val INTENT_ACTION_STATE_UPDATED = "com.amazon.instahints.config.updated"
        private const val INTENT_ACTION_FIRST_TIME_SYNC = "com.amazon.aca.avt.firstTimeSync"
        private const val INTENT_ACTION_SYNC_HINTS = "com.amazon.instahints.SYNC_HINTS"
        private const val INSTAHINTS_ENABLED = "isInstaHintsEnabled"
        private const val HINTS_CONTINUATION_ENABLED = "hintsContinuationEnabled"
        private const val HINTS_DELAY_CONFIG = "hintsDelayConfig"
        // Initial last AHS sync time for DAEs without a stored sync time
        private const val INITIAL_LAST_AHS_SYNC_TIME = 1601138284000L
        /**
         * Upper bound on hints passed to instaHintsHelper.syncHintsForListOfDAE for the DAEs
         * selected in sync().
         */
        private const val MAX_HINTS_LIMIT = 100
        // Initial last AHS sync time for the Jarvis DAEs
        private const val JARVIS_INITIAL_LAST_AHS_SYNC_TIME = 1608768000000L
        // Initial last AHS sync time for the home DAE
        private const val HOME_DAE_INITIAL_LAST_AHS_SYNC_TIME = 1603218260000L
        // List of all daes which are part of Jarvis flow feature flag
        private val JARVIS_FF_DAES: List<String> = listOf(
            "InstaHints_Jarvis/Launcher/Home_FF",
            "InstaHints_Jarvis/Launcher/Find_FF",
            "InstaHints_Jarvis/Launcher/Movies_FF",
            "InstaHints_Jarvis/Launcher/Free_FF",
            "InstaHints_Jarvis/Launcher/TV_Shows_FF",
            "InstaHints_Jarvis/Launcher/Live_FF",
            "InstaHints_Jarvis/Launcher/Library_FF",
            "InstaHints_Jarvis/Launcher/Find_Pills_FF",
            "InstaHints_Jarvis/Launcher/Search_List_FF",
            "InstaHints_Jarvis/Launcher/Dense_List_FF"
        )
        // List of all daes related to Jarvis flow
        private val JARVIS_DAES: List<String> = listOf(
            "InstaHints_Jarvis/Launcher/Home",
            "InstaHints_Jarvis/Launcher/Find",
            "InstaHints_Jarvis/Launcher/Live",
            "InstaHints_Jarvis/Launcher/Library",
            "InstaHints_Jarvis/Launcher/Find_Pills",
            "InstaHints_Jarvis/Launcher/Content_Detail",
            "InstaHints_Jarvis/Launcher/Profile",
            "InstaHints_Jarvis/Launcher/Settings",
            "InstaHints_Jarvis/Launcher/Movies",
            "InstaHints_Jarvis/Launcher/Free",
            "InstaHints_Jarvis/Launcher/TV_Shows",
            "InstaHints_Jarvis/Launcher/Search",
            "InstaHints_Jarvis/Launcher/Search_Results",
            "InstaHints_Jarvis/Venezia/YAC_Grid",
            "InstaHints_Jarvis/Venezia/App_Detail_Page",
            "InstaHints_Jarvis/Venezia/ADE_Featured",
            "InstaHints_Jarvis/Venezia/ADE_App_Categories",
            "InstaHints_Jarvis/Venezia/ADE_All_Categories",
            "InstaHints_Jarvis/Venezia/ADE_All_Owned_Apps"
        )
    }

    /**
     * Schedules an intent triggered job to sync configuration right away after the Alexa
     * locale has changed.
     */
    fun scheduleLocaleChangeSync(locale: String) {
        // The locale argument is only logged. The job uses the same first-time-sync action as the
        // forced branch of scheduleSync.
        LOGGER.i("obtain new Alexa locale $locale")
        syncJobHelper.scheduleIntentJob(Intent(INTENT_ACTION_FIRST_TIME_SYNC), true)
    }

    /**
     * A helper to either schedule a sync job right away if there is no current configuration
     * stored on the device, or schedule a periodic sync job otherwise.
     */
    fun scheduleSync() {
        // A null directed id means no registered user, so nothing is scheduled.
        if (isUserNotRegistered) {
            LOGGER.i("ignoring sync schedule. user not registered.")
            return
        }
        // Each read of the syncJobHelper property builds a new helper, so it is read once into a
        // local here.
        val syncJobHelper = syncJobHelper
        val hasConfigSupportVizziniHints = cuesConfigSharedPrefHelper.hasInstaHintsConfig()
        LOGGER.i("HasInstaHintsConfig :  $hasConfigSupportVizziniHints")
        // Any one missing piece forces an immediate sync. These are the AVT config, the cues
        // config for the current DLS-support flag, and the InstaHints config. Only when all three
        // exist does the periodic branch run.
        if (!configProvider.hasConfig() ||
            !cuesConfigSharedPrefHelper.hasConfig(alexaLocaleUtils.isDLSSupportedInFireTv) ||
            !hasConfigSupportVizziniHints
        ) {
            monitorMetricsRecorder.addCounter("ConfigSync.AVTSync.Forced", 1.0)
            LOGGER.i("Has no configuration on device. schedule an intent triggered job to sync configuration right away.")
            syncJobHelper.scheduleIntentJob(Intent(INTENT_ACTION_FIRST_TIME_SYNC), true)
        } else {
            LOGGER.i("Schedule periodic sync if needed.")
            monitorMetricsRecorder.addCounter("ConfigSync.AVTSync.Periodic", 1.0)
            // AVOID_RESCHEDULE_WITH_SAME_INTERVALS is passed through to the scheduler helper, so
            // repeated calls from every successful sync() can be told apart from an interval
            // change.
            syncJobHelper.schedulePeriodicJob(TriggeredJobSchedulerHelper.PeriodicJobScheduleType.AVOID_RESCHEDULE_WITH_SAME_INTERVALS)
        }
    }

    /**
     * Built fresh on each access from the current syncConfig, so interval changes written by a
     * sync take effect on the next schedule or cancel call.
     */
    private val syncJobHelper: ConfigSyncJobHelper
        get() {
            val syncConfig = configProvider.syncConfig
            return ConfigSyncJobHelper(
                context,
                syncConfig.syncRepeatIntervalMillis, syncConfig.syncRetryIntervalMillis
            )
        }

    /**
     * Triggers a configuration sync between device and AVT backend service and update local state
     * store.
     *
     * @return if the update of configuration is successful.
     */
    fun sync(): Boolean {
        LOGGER.i("sync() triggered")
        if (isUserNotRegistered) {
            LOGGER.i("ignoring sync request. user not registered.")
            return false
        }
        // Both early exits return false before any network call or local write.
        if (Marketplace.UNKNOWN == acaAuthUtility.marketPlace) {
            LOGGER.i("unknown pfm. skip config sync.", true)
            monitorMetricsRecorder.addCounter("ConfigSync.UnknownPFM", 1.0)
            return false
        }
        // A failed fetch returns false with no state changed. This includes the null-response or
        // conversion errors thrown inside retrieveAVTConfiguration.
        val avtConfigResponse: AVTConfiguration = try {
            retrieveAVTConfiguration()
        } catch (e: Exception) {
            LOGGER.e("error retrieving config.", e)
            return false
        }
        val currentLocale: String
        val alexaLocale = cuesConfigSharedPrefHelper.alexaLocale
        // The stored locale is used only when DLS is supported and a locale is stored. Otherwise
        // the system locale is used, e.g. en_US becomes "en_us" after lowercasing.
        currentLocale = if (alexaLocaleUtils.isDLSSupportedInFireTv && alexaLocale != null) {
            alexaLocale.toLowerCase()
        } else {
            context.resources.configuration.locale.toString().toLowerCase()
        }
        LOGGER.i("Current locale: $currentLocale")
        // These three values are read before updateCuesSharedPref runs below. The second
        // requireHintsChangeNotification overload compares them with the new values, so reading
        // them afterwards would always find no change.
        val hasConfigSupportVizziniHints = cuesConfigSharedPrefHelper.hasInstaHintsConfig()
        val previousInstaHintEnabledValue = cuesConfigSharedPrefHelper.isInstantHintsEnabled
        val lastAHSSyncTimeForDAEs: CaseInsensitiveMap<String, Long> =
            cuesConfigSharedPrefHelper.mapDAEToLastAHSSyncTime
        val cuesDataLocale = cuesConfigSharedPrefHelper.getCuesDataLocale()
        // A missing stored locale counts as unchanged, so a first sync does not take the
        // sync-all-DAEs path. The comparison ignores case.
        val localeChangedFromPreviousConfig = cuesDataLocale != null && !cuesDataLocale.equals(currentLocale, true)
        // update local storage
        LOGGER.i("updating configuration data on device.")
        // Adds a default only for DAEs with no entry, so an existing sync time is never
        // overwritten. The map is case-insensitive, so "instahints/launcher/home" would match the
        // Home key.
        fun putIfAbsent(dae: String, lastAHSSyncTime: Long) {
            if (lastAHSSyncTimeForDAEs[dae] == null) {
                lastAHSSyncTimeForDAEs[dae] = lastAHSSyncTime
            }
        }
        val darwinLastAHSSyncTime = INITIAL_LAST_AHS_SYNC_TIME
        putIfAbsent("InstaHints/Launcher/Home_FF", darwinLastAHSSyncTime)
        putIfAbsent("InstaHints/Launcher/Live_FF", darwinLastAHSSyncTime)
        putIfAbsent("InstaHints/Launcher/Your_Videos_FF", darwinLastAHSSyncTime)
        putIfAbsent("InstaHints/Launcher/Movies_FF", darwinLastAHSSyncTime)
        putIfAbsent("InstaHints/Launcher/TV_Shows_FF", darwinLastAHSSyncTime)
        putIfAbsent("InstaHints/Launcher/Apps_Games_FF", darwinLastAHSSyncTime)
        putIfAbsent("InstaHints/Launcher/Apps_Featured_FF", darwinLastAHSSyncTime)

        // Home gets its own default time, while the other InstaHints/Launcher and Nonentertainment
        // keys share INITIAL_LAST_AHS_SYNC_TIME.
        putIfAbsent("InstaHints/Launcher/Home", HOME_DAE_INITIAL_LAST_AHS_SYNC_TIME)
        putIfAbsent("InstaHints/Launcher/Live", darwinLastAHSSyncTime)
        putIfAbsent("InstaHints/Launcher/Your_Videos", darwinLastAHSSyncTime)
        putIfAbsent("InstaHints/Launcher/Movies", darwinLastAHSSyncTime)
        putIfAbsent("InstaHints/Launcher/TV_Shows", darwinLastAHSSyncTime)
        putIfAbsent("InstaHints/Launcher/Content_Detail", darwinLastAHSSyncTime)
        putIfAbsent("InstaHints/Launcher/Search_Results", darwinLastAHSSyncTime)
        putIfAbsent("InstaHints/Launcher/Apps_Featured", darwinLastAHSSyncTime)
        putIfAbsent("InstaHints/Launcher/Apps_Games", darwinLastAHSSyncTime)
        putIfAbsent("InstaHints/Nonentertainment/Default", darwinLastAHSSyncTime)
        for (dae in JARVIS_DAES) {
            putIfAbsent(dae, JARVIS_INITIAL_LAST_AHS_SYNC_TIME)
        }
        for (dae in JARVIS_FF_DAES) {
            putIfAbsent(dae, JARVIS_INITIAL_LAST_AHS_SYNC_TIME)
        }
        // The map is written back only when its size differs from what the helper now reports. A
        // sync that added no defaults therefore skips the write.
        if (cuesConfigSharedPrefHelper.mapDAEToLastAHSSyncTime.size != lastAHSSyncTimeForDAEs.size) {
            cuesConfigSharedPrefHelper.updateMapDAEToLastAHSSyncTime(lastAHSSyncTimeForDAEs)
        }
        // The database update runs inside a latency timer. Shared preferences are updated only
        // after it returns.
        monitorMetricsRecorder.recordTimeMetric("ConfigSync.UpdateDB.Latency") { updateDb(avtConfigResponse) }
        cuesConfigSharedPrefHelper.updateCuesSharedPref(avtConfigResponse)
        cuesConfigSharedPrefHelper.updateLocale(currentLocale)
        LOGGER.i(
            "Instahints:" + cuesConfigSharedPrefHelper.isInstantHintsEnabled +
                ",cues:" + cuesConfigSharedPrefHelper.isCuesEnabled +
                ",InstaHintsSync:" + cuesConfigSharedPrefHelper.isInstaHintsAHSSyncEnabled +
                ",HintsContinuation:" + cuesConfigSharedPrefHelper.hintsContinuationEnabled() + "," +
                "HintsDelayConfig:" + cuesConfigSharedPrefHelper.hintsDelayConfig
        )

        // The experiment name is passed as both arguments. Only treatment C leads to the
        // getCuesData call; every other treatment skips it.
        val disableGetCuesDataTreatment = hintExperimentHelper.getAssignedTreatment(
            HintsProvider.DISABLE_GETCUESDATA_API_CALL_WEBLAB,
            HintsProvider.DISABLE_GETCUESDATA_API_CALL_WEBLAB,
            mobileWeblabClient
        )

        if (disableGetCuesDataTreatment == WeblabTreatment.C) {
            LOGGER.i("Customer is outside the weblab, calling getCuesData")
            if ((cuesConfigSharedPrefHelper.isCuesEnabled || cuesConfigSharedPrefHelper.isInstantHintsEnabled)
            ) {
                // update the Personalise Cues Entities Data
                LOGGER.i("Syncing cues entities.")
                // A failure here returns false after the database, shared preferences and locale
                // have already been updated. The broadcasts and the call to scheduleSync at the
                // end are then skipped.
                val cuesEntitiesData: CuesData = try {
                    retrievePersonalizeCuesContent()
                } catch (e: Exception) {
                    LOGGER.e("error retrieving personalized cues content", e)
                    monitorMetricsRecorder.addCounter("CuesEntities.Sync.Failed", 1.0)
                    return false
                }
                LOGGER.i("Updating Cues Entities to shared pref")
                cuesConfigSharedPrefHelper.updateUserCuesData(cuesEntitiesData)
                LOGGER.d("Cues - Favourite Entities :  " + cuesConfigSharedPrefHelper.getFavouriteEntities())
                LOGGER.d("Cues - Known Intents  : " + cuesConfigSharedPrefHelper.getKnownIntents())
            }
        } else {
            LOGGER.i("Customer is inside the weblab, not calling getCuesData API")
        }

        val lastUpdatedTimeForDAEs = cuesConfigSharedPrefHelper.mapDAEToLastUpdatedTime
        val updatedDAEList = ArrayList<String>()
        // Caps how many DAEs one non-locale-change sync selects. With a count of 0 the loop breaks
        // on its first entry, whether or not that DAE was already synced.
        val ahsDailySyncDAECount = cuesConfigSharedPrefHelper.getAhsDailySyncDAECount()
        // With AHS sync disabled, updatedDAEList stays empty. Only the enabled-flag and
        // config-presence check below can then trigger a broadcast.
        if (cuesConfigSharedPrefHelper.isInstaHintsAHSSyncEnabled) {
            if (!localeChangedFromPreviousConfig) {
                for ((key, value) in lastUpdatedTimeForDAEs) {
                    // check if we need to do the AHSSync
                    val alreadySynced = lastAHSSyncTimeForDAEs[key]?.let { it >= value } ?: false
                    // Example with a limit of 2 and three unsynced DAEs: the first two are added,
                    // and on the third the list size 2 >= 2 sends it to the else-branch, which
                    // breaks. Already-synced DAEs are skipped while room remains.
                    if (!alreadySynced && updatedDAEList.size < ahsDailySyncDAECount) {
                        LOGGER.i("Hints are either updated or this is first time sync. Checking if we can request hints from AHS for $key")
                        updatedDAEList.add(key)
                    } else if (updatedDAEList.size >= ahsDailySyncDAECount) {
                        LOGGER.i(
                            "DAE count: ${updatedDAEList.size}" +
                                " >= ahsDailySyncDAECount: ${ahsDailySyncDAECount}" +
                                " .We CANNOT request hints from AHS for $key"
                        )
                        monitorMetricsRecorder.addCounter("InstaHints.AHSSyncForcedLimitReached", 1.0)
                        break
                    }
                }
                monitorMetricsRecorder.addCounter("InstaHints.AHSSyncForcedDAECount", updatedDAEList.size.toDouble())
            } else {
                LOGGER.i("Locale changed. Syncing all daes.")
                // On a locale change, every DAE with a last-updated time is selected, with no
                // daily limit applied.
                updatedDAEList.addAll(lastUpdatedTimeForDAEs.keys)
                monitorMetricsRecorder.addCounter("ConfigSync.LocaleChanged", updatedDAEList.size.toDouble())
            }
        }
        // If instahints enabled flag changes or instahints config changes send broadcast
        if (requireHintsChangeNotification(updatedDAEList)) {
            instaHintsHelper.syncHintsForListOfDAE(updatedDAEList, MAX_HINTS_LIMIT)
            sendInstaHintsStateNotificationBroadcast()
        } else if (requireHintsChangeNotification(previousInstaHintEnabledValue, hasConfigSupportVizziniHints)) {
            sendInstaHintsStateNotificationBroadcast()
        }
        // package names of the configured apps, used to filter recency data for the whitelisted apps only
        val packageNames = ArrayList<String>()
        avtConfigResponse.appConfigs.forEach { config ->
            packageNames.add(config.packageName)
        }
        // The list holds one package name per app config, in response order, and may be empty if
        // the response has no app configs.
        PackageRecencyHelper.updateWhitelistFilter(context, packageNames, monitorMetricsRecorder)
        // Sent on every successful sync, whether or not hints changed.
        sendHintsChangedNotificationBroadcast()
        // After a successful sync, all three configs normally exist, so scheduleSync usually takes
        // its periodic branch.
        scheduleSync()
        return true
    }

    /**
     * Whether an instahints changed broadcast is needed because hints were updated for some DAEs.
     */
    fun requireHintsChangeNotification(updatedDAEList: List<String>): Boolean {
        // Returns true only for a non-empty list and at least one of the two flags. An empty list
        // always returns false.
        if (updatedDAEList.isNotEmpty() &&
            (
                cuesConfigSharedPrefHelper.isInstantHintsEnabled ||
                    cuesConfigSharedPrefHelper.isInstaHintsAHSSyncEnabled
                )
        ) {
            LOGGER.i("Insta hints data updated, for DAEs")
            return true
        }
        return false
    }

    fun requireHintsChangeNotification(
        previousInstaHintEnabledValue: Boolean,
        previousInstaHintsConfigPresent: Boolean
    ): Boolean {
        // Compares the values captured before the preferences update with the current ones. The
        // enabled flag is checked first, and only a change in either value returns true.
        if (previousInstaHintEnabledValue != cuesConfigSharedPrefHelper.isInstantHintsEnabled) {
            LOGGER.i("Insta hints data updated, enabled : ${cuesConfigSharedPrefHelper.isInstantHintsEnabled}")
            return true
        } else if (previousInstaHintsConfigPresent != cuesConfigSharedPrefHelper.hasInstaHintsConfig()) {
            LOGGER.i("Triggering notification to listeners - especially Vizzini since InstaHints config is updated")
            return true
        }
        return false
    }

    fun sendInstaHintsStateNotificationBroadcast() {
        LOGGER.i(
            "Sending InstaHints changed broadcast. InstaHintsEnabled flag: " +
                "{${cuesConfigSharedPrefHelper}.isInstantHintsEnabled()}"
        )

        // Sends the SYNC_HINTS action with a single boolean extra holding the current enabled
        // flag.
        Intent().also { serviceSyncHintsIntent ->
            Bundle().apply {
                putBoolean(INSTAHINTS_ENABLED, cuesConfigSharedPrefHelper.isInstantHintsEnabled)
                serviceSyncHintsIntent.putExtras(this)
            }
            serviceSyncHintsIntent.action = INTENT_ACTION_SYNC_HINTS
            context.sendBroadcast(serviceSyncHintsIntent)
        }
    }

    fun sendHintsChangedNotificationBroadcast() {
        LOGGER.i(
            "Sending InstaHints state broadcast. InstaHintsEnabled flag: " +
                "{${cuesConfigSharedPrefHelper}.isInstantHintsEnabled()}"
        )

        // Sends the state-updated action with the enabled flag, the continuation flag and the
        // delay config as extras.
        Intent().also { stateUpdatedIntent ->
            Bundle().apply {
                putBoolean(INSTAHINTS_ENABLED, cuesConfigSharedPrefHelper.isInstantHintsEnabled)
                putBoolean(HINTS_CONTINUATION_ENABLED, cuesConfigSharedPrefHelper.hintsContinuationEnabled())
                // The delay config must be Serializable. Otherwise the cast throws a
                // ClassCastException and the broadcast is not sent.
                putSerializable(HINTS_DELAY_CONFIG, cuesConfigSharedPrefHelper.hintsDelayConfig as Serializable)
                stateUpdatedIntent.putExtras(this)
            }
            stateUpdatedIntent.action = INTENT_ACTION_STATE_UPDATED
            context.sendBroadcast(stateUpdatedIntent)
        }
    }

    /**
     * Cancel scheduled periodic config sync job.
     */
    fun cancelSyncJob() {
        val syncJobHelper = syncJobHelper
        LOGGER.i("cancel periodic config sync job.")
        // Uses the intervals from the current syncConfig to build the helper that cancels the job.
        syncJobHelper.cancelPeriodicJob()
    }

    private fun updateDb(avtConfigResponse: AVTConfiguration) {
        // All three writes run in one database transaction, so readers see either the old or the
        // new app configs and states together. App states are reset against the new app configs
        // before the configs themselves are replaced.
        avtDb.runInTransaction(Runnable {
            stateProvider.initializeDeleteResetAppStates(avtConfigResponse.appConfigs)
            configProvider.updateAppConfigs(avtConfigResponse.appConfigs)
            configProvider.setGlobalConfig(avtConfigResponse)
        })
    }

    @Throws(Exception::class)
    private fun retrieveAVTConfiguration(): AVTConfiguration {
        val avtSyncFeatureValue = getAVTConfigurationRequestHelper.getAssignedTreatment(
            "AVT_LCS_API_MIGRATION_MOBILE_638028",
            mobileWeblabClient
        )
        LOGGER.i("Here : Retrieve AVT Configuration called")

        // The treatment only changes this log line. The same callable is used for every treatment.
        if (avtSyncFeatureValue == WeblabTreatment.T1) {
            LOGGER.i("Calling New API ")
        }
        val callable: Callable<GetAVTConfigurationContract.ResponseBody> =
            getAVTConfigurationRequestHelper.getAVTConfigurationCallable()
        // Runs the request synchronously on the calling thread. Any exception from the call or the
        // converter goes to the catch in sync().
        return ConfigResponseConverter.fromResponse(callable.call())
    }

    @Throws(Exception::class)
    private fun retrievePersonalizeCuesContent(): CuesData {
        val callable: Callable<GetCuesDataContract.ResponseBody> = getCuesDataRequestHelper.getCuesDataCallable()
        // Blocking call. A null body fails in cuesDataConverter, and sync() treats that like any
        // other fetch error.
        return cuesDataConverter(callable.call())
    }
    private fun cuesDataConverter(response: GetCuesDataContract.ResponseBody?): CuesData {
        // Throws IllegalArgumentException for a null response.
        requireNotNull(response) { "null response received." }
        // KnownIntents is copied into a new mutable list, while FavouriteEntities is passed on as
        // is.
        return CuesData(
            response.FavouriteEntities,
            response.KnownIntents.toMutableList()
        )
    }

    /**
     * Recomputed on each read, so a sign-out between calls is seen by the next scheduleSync or
     * sync.
     */
    private val isUserNotRegistered: Boolean
        get() = acaAuthUtility.directedId == null
}
