package com.amazon.aca.avt.controller

import android.content.Context
import android.support.annotation.VisibleForTesting
import com.amazon.aca.avt.PackageRecencyHelper
import com.amazon.aca.avt.bugsnag.AVTBugsnagMetadata
import com.amazon.aca.avt.configuration.ConfigurationProvider
import com.amazon.aca.avt.configuration.StateProvider
import com.amazon.aca.avt.hint.AVTHintType
import com.amazon.aca.avt.metrics.AVTMonitorMetricsRecorder
import com.amazon.aca.avt.persistence.AppStateDao
import com.amazon.aca.avt.runnable.ShowAppLaunchTip
import com.amazon.aca.avt.validator.AVTValidator
import com.amazon.aca.common.logging.Logger
import com.amazon.aca.common.utils.NetworkUtils
import javax.inject.Inject
import javax.inject.Singleton

/**
 * A class to listen to and process app launch events and display a voice tip for the specified
 * package.
 *
 * There are several requirements that need to be met before showing a voice tip. The validation
 * logic is implemented in the corresponding isXXX methods in [AVTValidator].
 */
@Singleton
class AppLaunchEventListener @Inject constructor(
    private val context: Context,
    private val appStateDao: AppStateDao,
    private val avtCoreManager: AVTCoreManager,
    private val avtValidator: AVTValidator,
    private val configProvider: ConfigurationProvider,
    private val stateProvider: StateProvider,
    private val monitorMetricsRecorder: AVTMonitorMetricsRecorder,
    private val showAppLaunchTip: ShowAppLaunchTip
) : AVTEventListener {
    /**
     * Set by the first event. While it is true, later events only record the duplicate counter.
     * The class is a singleton, so every caller shares this flag.
     */
    @VisibleForTesting
    var appLaunchedDuringCurrentSession = false
    companion object {
        private val LOGGER = Logger.getLogger(AppLaunchEventListener::class.java)
    }

    override fun processEvent(packageName: String) {
        // Zero extra delay means this call adds nothing to the scheduling delay checked against
        // the max delay.
        processEvent(packageName = packageName, extraDelay = 0)
    }
    /**
     * Ignores duplicate launch events of the current session. Then makes sure that the user is not
     * in Do Not Disturb mode, the device is online, Alexa is supported on device and voice is not
     * disabled. Once those are verified, checks the app's minimum version, minimum launch count,
     * daily max, cool down and max total voice tips, and if all pass and the scheduling delay is
     * below the max delay, submits a voice tip to be shown.
     *
     * @param packageName The name of the app that has been launched
     * @param extraDelay The amount of time the call has been delayed for due to runtime scaling in milliseconds
     */
    fun processEvent(packageName: String, extraDelay: Long) {
        // Taken before any check and passed to the runnable, so any time derived from it includes
        // the checks below.
        val startTime = System.currentTimeMillis()

        LOGGER.i("App launch event started for $packageName.")
        // Set before any counter so that every counter below carries this package as pivot.
        monitorMetricsRecorder.setPackagePivot(packageName)
        // Each check records 1.0 when it blocks and 0.0 when it passes. For example, 3 duplicates
        // out of 10 events give 3 of 10 samples at 1.0.
        monitorMetricsRecorder.addCounter(
            "AppLaunchVoiceTip.NotDisplayed.DuplicateEvent",
            if (appLaunchedDuringCurrentSession) 1.0 else 0.0
        )

        if (appLaunchedDuringCurrentSession) {
            LOGGER.i("Another app launch event was received during the current session. Ignore it.")
        } else {
            // Set before the checks, so an event that any check below rejects still uses up the
            // session, and later launches are ignored.
            appLaunchedDuringCurrentSession = true
            val isDoNotDisturbOn = avtValidator.isDoNotDisturbOn()

            monitorMetricsRecorder.addCounter(
                "AppLaunchVoiceTip.NotDisplayed.Notifications.Disabled",
                if (isDoNotDisturbOn) 1.0 else 0.0
            )

            if (isDoNotDisturbOn) {
                LOGGER.i("Do not disturb mode is on. Cannot display voice tips.")

                return // Terminate event if DND mode is on
            }

            val isNetworkAvailable = NetworkUtils.isNetworkAvailable(context)

            monitorMetricsRecorder.addCounter(
                "AppLaunchVoiceTip.NotDisplayed.NetworkUnavailable",
                if (!isNetworkAvailable) 1.0 else 0.0
            )

            if (!isNetworkAvailable) {
                LOGGER.i("Network is not currently available.")
                return // Terminate the event if network is not available
            }

            val isAlexaSupported = avtValidator.isAlexaSupported()

            monitorMetricsRecorder.addCounter(
                "AppLaunchVoiceTip.NotDisplayed.AlexaUnsupported",
                if (!isAlexaSupported) 1.0 else 0.0
            )

            if (!isAlexaSupported) {
                LOGGER.i("Alexa is currently unsupported.")
                return // Terminate the event when Alexa is not supported
            }

            val isVoiceDisabled = avtValidator.isVoiceDisabled()

            monitorMetricsRecorder.addCounter(
                "AppLaunchVoiceTip.NotDisplayed.Alexa.Disabled",
                if (isVoiceDisabled) 1.0 else 0.0
            )

            if (isVoiceDisabled) {
                LOGGER.i("Voice is disabled. Do not display voice tips")

                return // Terminate event if voice is disabled
            }

            val hintType = AVTHintType.APP_LAUNCH
            AVTBugsnagMetadata.Builder()
                .withMetadata("packageName", packageName)
                .withMetadata("hintType", hintType.name)
                .build()

            val appConfig = configProvider.getAppConfig(packageName)
            // Without a config no tip can be built. The recency allowlist is resynced because it
            // may still list this package.
            if (appConfig == null) {
                monitorMetricsRecorder.record(
                    "AppLaunchVoiceTip.NotDisplayed.AppConfig.NotFound",
                    true
                )

                // AVT configuration not found
                // Check if package-to-recency allow list is out of sync
                PackageRecencyHelper.updateWhitelistFilter(
                    context,
                    configProvider.getWhitelistedPackageNames(),
                    monitorMetricsRecorder
                )
                LOGGER.i("Voice tip configuration not found. Update Package Recency allowlist to make sure it is in sync.")

                return // Terminate event if config not found
            }

            val appState = stateProvider.getAppState(packageName)

            // Without a stored app state none of the per-app checks can run, so nothing is
            // submitted and only an error is logged.
            if (appState != null) {
                val isSupportedVersion =
                    avtValidator.isAppSupported(packageName, appConfig.minimumVersion)

                monitorMetricsRecorder.addCounter(
                    "AppLaunchVoiceTip.NotDisplayed.MinimumVersion.Failed",
                    if (!isSupportedVersion) 1.0 else 0.0
                )

                if (!isSupportedVersion) {
                    LOGGER.i("App version ${appConfig.minimumVersion} is not supported for $packageName.")

                    return // Terminate the event when the app version is not supported
                }

                val hasMinAppLaunchTimesReached =
                    avtValidator.isMinAppLaunchEventsCountReached(appConfig, appState)

                monitorMetricsRecorder.addCounter(
                    "AppLaunchVoiceTip.NotDisplayed.MinimumLaunches.Invalid",
                    if (!hasMinAppLaunchTimesReached) 1.0 else 0.0
                )

                if (!hasMinAppLaunchTimesReached) {
                    LOGGER.i("Not enough app launches yet to show voice tips")

                    // Launches are counted only here, while the threshold is unmet. Once it is
                    // reached, this path stops incrementing.
                    appStateDao.incrementAppLaunchEvents(packageName)

                    return // Terminate the event if the app launch has not reached threshold
                }

                val isDailyVTShownReached =
                    avtValidator.isDailyVoiceTipsShownReached(appConfig, appState)

                monitorMetricsRecorder.addCounter(
                    "AppLaunchVoiceTip.NotDisplayed.DailyMaxReached",
                    if (isDailyVTShownReached) 1.0 else 0.0
                )

                if (isDailyVTShownReached) {
                    LOGGER.i("Daily max voice tips is reached.")

                    return // Terminate the event if daily max voice tips is reached
                }

                val isCooledDown = avtValidator.isCooledDown(appConfig, appState)

                monitorMetricsRecorder.addCounter(
                    "AppLaunchVoiceTip.NotDisplayed.NotCooledDown",
                    if (!isCooledDown) 1.0 else 0.0
                )

                if (!isCooledDown) {
                    LOGGER.i("Voice tip is cooling down. Do not show another one.")
                    return // Terminate event if voice tip is cooling down
                }

                // The priority hint wins while it is under its total max. The plain app launch
                // hint is the fallback. When both are at max, nothing is scheduled.
                val chosenHintType = if (!avtValidator.isMaxTotalVoiceTipsShownReached(
                        appConfig,
                        appState,
                        AVTHintType.PRIORITY_APP_LAUNCH
                    )
                ) {

                    monitorMetricsRecorder.addCounter(
                        "AppLaunchVoiceTip.PriorityAppLaunchHint.Valid"
                    )

                    AVTHintType.PRIORITY_APP_LAUNCH
                } else if (!avtValidator.isMaxTotalVoiceTipsShownReached(
                        appConfig, appState, AVTHintType.APP_LAUNCH
                    )
                ) {
                    monitorMetricsRecorder.addCounter(
                        "AppLaunchVoiceTip.AppLaunchHint.Valid"
                    )

                    AVTHintType.APP_LAUNCH
                } else {
                    LOGGER.i("Priority and app-launch voice tips have been shown too many times. Do not schedule.")

                    monitorMetricsRecorder.addCounter(
                        "AppLaunchVoiceTip.NotDisplayed.VoiceTipsShown.Exceeded",
                        1.0
                    )

                    return // Terminate event if max total voice tips shown is reached
                }

                // The exceeded branch records its own 1.0, so 0.0 is recorded here only once a
                // hint was chosen.
                monitorMetricsRecorder.addCounter(
                    "AppLaunchVoiceTip.NotDisplayed.VoiceTipsShown.Exceeded",
                    0.0
                )

                // extraDelay is time already lost before this call. If the chosen hint allows at
                // most 3000 ms, an extraDelay of 5000 stops here.
                val schedulingDelayReachedMax = avtValidator.isMaxDisplayDelayReached(
                    appConfig = appConfig,
                    hintType = chosenHintType,
                    delay = extraDelay
                )
                monitorMetricsRecorder.addCounter(
                    "AppLaunchVoiceTip.NotDisplayed.AppConfig.JobServiceCancelledEarly",
                    if (schedulingDelayReachedMax) 1.0 else 0.0
                )
                if (schedulingDelayReachedMax) {
                    LOGGER.w("The scheduling delay ($extraDelay ms) is already greater than the max delay.")
                    return // Terminate event if scheduling delay greater than the specified max delay
                }

                val scheduledRunnable = showAppLaunchTip.createShowAppLaunchTipRunnable(
                    hintType = chosenHintType,
                    appConfig = appConfig,
                    startTime = startTime,
                    extraDelay = extraDelay
                )

                // submit returns false once AppStoppedEventListener has shut the executor down.
                // The tip is then dropped, and AppStopped records 1.0.
                monitorMetricsRecorder.addCounter(
                    metricName = "AppLaunchVoiceTip.NotDisplayed.AppStopped",
                    counter = if (avtCoreManager.submit(scheduledRunnable)) 0.0 else 1.0
                )
            } else {
                LOGGER.e("App state not found")
            }
        } // else
    } // processEvent(String, Long)
}
