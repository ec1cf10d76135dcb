/*
 * Provides the separate yes/no checks that decide whether a voice tip may be shown. These cover
 * device settings, active media playback, installed app version, Alexa support, and limits in
 * AppConfig measured against counts in AppState. Each method stands alone and reads either system
 * services or the config and state it is given. None writes to AppConfig or AppState.
 */
package com.amazon.aca.avt.validator

import android.content.Context
import android.content.pm.PackageManager
import android.media.session.MediaSessionManager
import android.provider.Settings
import android.support.annotation.VisibleForTesting
import com.amazon.aca.avt.bugsnag.AVTBugsnagMetadata
import com.amazon.aca.avt.configuration.model.AppConfig
import com.amazon.aca.avt.configuration.model.AppState
import com.amazon.aca.avt.hint.AVTHintType
import com.amazon.aca.common.extensions.truncateTime
import com.amazon.aca.common.logging.Logger
import com.amazon.aca.common.logging.logBugsnagError
import com.amazon.tv.karma.Contract
import com.amazon.tv.karma.Karma
import java.util.Calendar
import javax.inject.Inject

/**
 * Validates if the AVT can show a voice tip
 */

class AVTValidator @Inject constructor(private val context: Context) {

    companion object {
        private val LOGGER: Logger = Logger.getLogger(AVTValidator::class.java)

        @VisibleForTesting
        val KEY_DO_NOT_DISTURB = "DO_NOT_DISTURB"

        @VisibleForTesting
        val KEY_VOICE_DISABLED = "voice_disabled"
    }

    fun isDoNotDisturbOn(): Boolean {
        val dndValue = Settings.Secure.getInt(context.contentResolver, KEY_DO_NOT_DISTURB, 0)
        // Only the exact value 1 counts as on; a missing setting reads as 0.
        return dndValue == 1
    }

    fun isVoiceDisabled(): Boolean {
        val voiceDisabledValue = Settings.Secure.getInt(context.contentResolver, KEY_VOICE_DISABLED, 0)
        return voiceDisabledValue == 1
    }

    fun isMediaSessionActive(packageName: String): Boolean {
        val mediaSessionManager = context.getSystemService(Context.MEDIA_SESSION_SERVICE) as MediaSessionManager
        val activeSessionControllers = mediaSessionManager.getActiveSessions(null)
        // Returns true if any active session belongs to packageName; a null controller never
        // matches because of the safe call.
        return activeSessionControllers.any { it?.packageName == packageName }
    }

    fun isAppSupported(packageName: String, minSupportedVersionCode: Int): Boolean {
        try {
            val versionCode = context.packageManager.getPackageInfo(packageName, 0).versionCode
            // Equal counts as supported: version 100 with a minimum of 100 returns true.
            return (versionCode >= minSupportedVersionCode)
                    .also { LOGGER.d("$packageName version $versionCode is supported? $it") }
        } catch (notFoundException: PackageManager.NameNotFoundException) {
            // An app that is not installed is reported to Bugsnag with its package name and
            // treated as unsupported.
            val bugsnagMetadata = AVTBugsnagMetadata.Builder()
                .withMetadata("packageName", packageName)
                .build()

            LOGGER.logBugsnagError(notFoundException, "Package manager could not retrieve info", bugsnagMetadata)
            return false
        }
    }

    fun isMaxTotalVoiceTipsShownReached(
        appConfig: AppConfig,
        appState: AppState,
        hintType: AVTHintType,
    ): Boolean {
        // The limit is applied separately for each hint type, and equality counts: 5 shown with a
        // limit of 5 returns true.
        return appState.getTotalVoiceTipsAlreadyShownFromHintType(hintType) >=
                appConfig.getHintConfig(hintType).totalVoiceTipsShown
    }

    fun isMinAppLaunchEventsCountReached(appConfig: AppConfig, appState: AppState): Boolean {
        return appState.appLaunchEvents >= appConfig.minimumAppLaunchEvents
    }

    fun isCooledDown(appConfig: AppConfig, appState: AppState): Boolean {
        // The comparison is strict, so with a 60000 ms cooldown, exactly 60000 ms after the last
        // tip is not yet cooled down.
        return System.currentTimeMillis() - appState.lastShownMillis > appConfig.coolDownMillis
    }

    fun isDailyVoiceTipsShownReached(appConfig: AppConfig, appState: AppState): Boolean {
        val todayCalendar = Calendar.getInstance()
        val truncatedToday = todayCalendar.truncateTime().time
        // If we are not on the same day, this will be false
        // The max daily tooltip shown does not apply.
        if (truncatedToday.after(appState.getLastShownDate())) {
            return false
        }
        // Equality counts: 3 shown with a daily limit of 3 returns true.
        return (appState.dailyVoiceTipsShown >= appConfig.maxVoiceTipCountPerDay)
    }

    fun isAlexaSupported(): Boolean {
        val karma: Karma = Karma.getInstance(context)
        // Only the FULL experience counts; any other value returns false.
        return karma.alexaExperience == Contract.AlexaExperience.FULL
    }

    fun isMaxDisplayDelayReached(appConfig: AppConfig, hintType: AVTHintType, delay: Long): Boolean {
        // The comparison is strict, so a delay equal to the configured maximum is still allowed.
        return delay > appConfig.getHintConfig(hintType).maxDisplayDelayMillis
    }
}
