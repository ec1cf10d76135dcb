/*
 * Decides on a background thread whether to show an app launch voice tip, then shows it and later
 * hides it. The Runnable from createShowAppLaunchTipRunnable calls showAppLaunchVoiceTip. That
 * method first sleeps off the configured delay, then checks media playback, login state, the
 * weblab treatment, the hint lookup and thread interruption in that order, returning false at the
 * first failed check. On success it displays the hint through VoiceTipUIProvider and records state
 * and metrics. cancelEarly then blocks the same thread for the display time before hiding the tip.
 * An interrupt during either sleep skips the tip or hides it early.
 */
package com.amazon.aca.avt.runnable

import android.support.annotation.VisibleForTesting
import com.amazon.aca.avt.R
import com.amazon.aca.avt.bugsnag.AVTBugsnagMetadata
import com.amazon.aca.avt.common.ui.VoiceTipUIProvider
import com.amazon.aca.avt.configuration.StateProvider
import com.amazon.aca.avt.configuration.model.AppConfig
import com.amazon.aca.avt.configuration.model.AppLaunchEventConfig
import com.amazon.aca.avt.configuration.model.IEventConfig
import com.amazon.aca.avt.hint.AVTHint
import com.amazon.aca.avt.hint.AVTHintManager
import com.amazon.aca.avt.hint.AVTHintType
import com.amazon.aca.avt.metrics.AVTMonitorMetricsRecorder
import com.amazon.aca.avt.validator.AVTValidator
import com.amazon.aca.avt.validator.UserLoginValidator
import com.amazon.aca.common.bugsnag.BugsnagMetadata
import com.amazon.aca.common.enums.WeblabTreatment
import com.amazon.aca.common.logging.Logger
import com.amazon.aca.common.logging.logBugsnagError
import com.amazon.aca.common.weblab.AcaMobileWeblabClient
import javax.inject.Inject

/**
 * Every field is an injected val and there is no mutable state of its own, so one instance can
 * build many runnables.
 */
class ShowAppLaunchTip @Inject constructor(
    private val avtHintManager: AVTHintManager,
    private val avtValidator: AVTValidator,
    private val monitorMetricsRecorder: AVTMonitorMetricsRecorder,
    private val userLoginValidator: UserLoginValidator,
    private val voiceTipUIProvider: VoiceTipUIProvider,
    private val mobileWeblabClient: AcaMobileWeblabClient,
    private val stateProvider: StateProvider
) {

    /**
     * Runnable that displays a voice tip
     *
     * @param startTime start time of when the AppLaunchTipRunnable was created
     * @param extraDelay pre-existing delays
     */
    fun createShowAppLaunchTipRunnable(
        hintType: AVTHintType,
        appConfig: AppConfig,
        startTime: Long,
        extraDelay: Long
    ): Runnable {
        // Any Exception from the display flow is reported to Bugsnag instead of escaping the
        // Runnable, and the Boolean result is dropped.
        return Runnable {
            try {
                showAppLaunchVoiceTip(hintType, appConfig, startTime, extraDelay)
            } catch (e: Exception) {
                LOGGER.logBugsnagError(e)
            }
        }
    }

    /**
     * Looks the hint up by the config's domain, application and event type; a null result makes
     * the caller skip the tip.
     */
    private fun getHint(eventConfig: IEventConfig): AVTHint? {
        return avtHintManager.getHint(eventConfig.ahsDomain, eventConfig.ahsApplication, eventConfig.ahsEventType)
    }

    private fun cancelEarly(hintConfig: AppLaunchEventConfig, bugsnagMetadata: BugsnagMetadata) {
        // Caps the configured display time at 8000 ms, so 12000 becomes 8000 while 3000 stays
        // 3000.
        val displayDurationMillis = Math.min(hintConfig.displayDurationMillis, MAX_DISPLAY_TIME_MILLIS)

        // A zero or negative duration is only reported; this branch neither sleeps nor calls
        // cancelDisplay.
        if (displayDurationMillis <= 0) {
            LOGGER.logBugsnagError(
                RuntimeException("Display delay duration is invalid: $displayDurationMillis"),
                bugsnagMetadata
            )
        } else {
            LOGGER.d("Voice tip will show for $displayDurationMillis ms.")
            try {
                // Blocks the runnable's thread while the tip is visible; an interrupt ends the
                // wait early, and in both cases cancelDisplay runs after the try.
                Thread.sleep(displayDurationMillis)
                // A value of 0.0 marks a full-length display and 1.0 an early cancel, so the
                // counter reads as a rate.
                monitorMetricsRecorder.addCounter(VOICE_TIP_CANCELLED_EARLY, 0.0)
            } catch (e: InterruptedException) {
                LOGGER.i("Voice tip cancelled early.")
                monitorMetricsRecorder.addCounter(VOICE_TIP_CANCELLED_EARLY, 1.0)
            }
            voiceTipUIProvider.cancelDisplay()
        }
    }

    /**
     * Returns true only when the tip was displayed; every false return except the weblab C check
     * also records the counter for its reason.
     */
    @VisibleForTesting
    fun showAppLaunchVoiceTip(hintType: AVTHintType, appConfig: AppConfig, startTime: Long, extraDelay: Long): Boolean {
        LOGGER.i("Runnable started for ${appConfig.packageName}, hint type: $hintType")
        val bugsnagMetadata = AVTBugsnagMetadata.Builder().withMetadata("packageName", appConfig.packageName)
            .withMetadata("hintType", hintType.name).build()

        val hintConfig = appConfig.getHintConfig(hintType)
        // Subtracts the 5000 ms expected latency and the caller's extraDelay, floored at 0: 9000 -
        // 5000 - 1000 sleeps 3000 ms, while 6000 - 5000 - 2000 gives 0 and no sleep.
        val displayDelay: Long = Math.max(
            0L,
            hintConfig.totalDisplayDelayMillis - EXPECTED_RUNNABLE_LATENCY_MILLIS - extraDelay
        )

        if (displayDelay > 0) {
            LOGGER.i("Runnable is sleeping for $displayDelay ms")
            try {
                // An interrupt here returns before any check or display runs.
                Thread.sleep(displayDelay)
            } catch (threadInterruptedException: InterruptedException) {
                LOGGER.i("Voice tip not displayed, thread was interrupted during initial delay")
                monitorMetricsRecorder.addCounter(NOT_DISPLAYED_THREAD_INTERRUPT_DELAY, 1.0)
                return false
            }
            monitorMetricsRecorder.addCounter(NOT_DISPLAYED_THREAD_INTERRUPT_DELAY, 0.0)
        } else {
            LOGGER.i("Configurable delay is less than the expected delay. Do not sleep.")
        }

        // The media session check and its counter happen only for hints that must not show during
        // playback.
        if (!hintConfig.showDuringMediaPlay) {
            val mediaSessionActive: Boolean = avtValidator.isMediaSessionActive(appConfig.packageName)
            monitorMetricsRecorder.addCounter(NOT_DISPLAYED_MEDIA_SESSION_ACTIVE, if (mediaSessionActive) 1.0 else 0.0)
            if (mediaSessionActive) {
                LOGGER.i(
                    "App ${appConfig.packageName} cannot show voice tips while media sessions are active."
                )
                return false
            }
        }

        // Login is checked against the hint's configured login provider, and a failed check is
        // counted as 1.0.
        val loggedIn: Boolean = userLoginValidator.isUserLoginValid(appConfig.packageName, hintConfig.loginProvider)
        monitorMetricsRecorder.addCounter(NOT_DISPLAYED_LOGIN_DEPENDENCY, if (!loggedIn) 1.0 else 0.0)

        if (!loggedIn) {
            LOGGER.i(
                "App ${appConfig.packageName} cannot show voice tips unless user is logged in and " +
                    "login status can be retrieved."
            )
            return false
        }

        // A configured weblab is registered with the client before its treatment is read; only
        // treatment C stops the tip, and any other treatment continues.
        appConfig.weblab?.let { weblab ->
            LOGGER.i("adding ${weblab.weblabName} to weblab client.")
            mobileWeblabClient.addWeblabs(listOf(weblab))
            if (mobileWeblabClient.getTreatment(weblab) == WeblabTreatment.C) {
                LOGGER.i("${weblab.weblabName} is in C treatment. Cannot show voice tip.")
                return false
            }
            LOGGER.i("${weblab.weblabName} is in T treatment. Do not return early.")
        } ?: LOGGER.i("No weblab in config. Do not return early.")

        val hintInfo: AVTHint? = getHint(hintConfig)
        hintInfo?.let { avtHintInfo ->
            monitorMetricsRecorder.addCounter(NOT_DISPLAYED_HINT_INFO_IS_NULL, 0.0)

            // This is the last interrupt check before display and catches an interrupt during the
            // non-sleeping validation above; Thread.interrupted() also clears the flag.
            if (Thread.interrupted()) {
                monitorMetricsRecorder.addCounter(
                    NOT_DISPLAYED_THREAD_INTERRUPT_VALIDATION,
                    1.0
                )
                LOGGER.i("Thread interrupted")
                return false
            } else {
                monitorMetricsRecorder.addCounter(
                    NOT_DISPLAYED_THREAD_INTERRUPT_VALIDATION,
                    0.0
                )
            }

            // The state update follows the display request, so app state records a tip only once
            // it has been shown.
            voiceTipUIProvider.display(avtHintInfo.hintCaption, avtHintInfo.hintTitle, R.mipmap.avt_alexa)
            voiceTipUIProvider.emitCevicheMetric(avtHintInfo.hintId, avtHintInfo.hintCaption, appConfig.packageName)
            stateProvider.updateAppStateAfterVoiceTipShown(appConfig.packageName, hintType)
            monitorMetricsRecorder.addCounter(VOICE_TIP_DISPLAY, 1.0)
            LOGGER.i("Voice tip of type $hintType displayed for ${appConfig.packageName}")

            // Time from runnable creation until display, not counting the configured delay
            val totalTime = (System.currentTimeMillis() - startTime - displayDelay).toDouble()
            // Example: created at 1000 with a display delay of 3000 and displayed at 4500 gives
            // 500 ms; a negative value is reported instead of recorded.
            if (totalTime < 0) {
                LOGGER.logBugsnagError(
                    RuntimeException("App launch delay latency is invalid: $totalTime"),
                    bugsnagMetadata
                )
            } else {
                monitorMetricsRecorder.recordTimeMetric(VOICE_TIP_WITHOUT_DELAY_LATENCY, totalTime)
            }

            // Returns true only after cancelEarly's wait ends or is interrupted.
            cancelEarly(hintConfig, bugsnagMetadata)
            return true
        }

        // Reached only when the hint is null, because the block above returns on every path.
        monitorMetricsRecorder.addCounter(NOT_DISPLAYED_HINT_INFO_IS_NULL, 1.0)
        LOGGER.w("no hint info.")
        return false
    }

    companion object {
        private val LOGGER = Logger.getLogger(ShowAppLaunchTip::class.java)

        /**
         * Upper bound on the cancelEarly sleep.
         */
        private const val MAX_DISPLAY_TIME_MILLIS = 8000L
        /**
         * Subtracted from every configured delay before the initial sleep.
         */
        private const val EXPECTED_RUNNABLE_LATENCY_MILLIS = 5000L

        private const val VOICE_TIP_CANCELLED_EARLY = "AppLaunchVoiceTip.Displayed.CanceledEarly"
        private const val NOT_DISPLAYED_THREAD_INTERRUPT_DELAY =
            "AppLaunchVoiceTip.NotDisplayed.ThreadInterrupted.Delay"
        private const val NOT_DISPLAYED_MEDIA_SESSION_ACTIVE = "AppLaunchVoiceTip.NotDisplayed.MediaSessionActive"
        private const val NOT_DISPLAYED_LOGIN_DEPENDENCY = "AppLaunchVoiceTip.NotDisplayed.LoginDependency"
        private const val NOT_DISPLAYED_HINT_INFO_IS_NULL = "AppLaunchVoiceTip.NotDisplayed.HintInfo.Null"
        private const val NOT_DISPLAYED_THREAD_INTERRUPT_VALIDATION =
            "AppLaunchVoiceTip.NotDisplayed.ThreadInterrupted.Validation"
        private const val VOICE_TIP_DISPLAY = "AppLaunchVoiceTip.Displayed"
        private const val VOICE_TIP_WITHOUT_DELAY_LATENCY =
            "AppLaunchVoiceTip.AppLaunchTipRunnable.WithoutDelay.Latency"
    }
}
