/*
 * Room entity holding per-package voice-tip counters and the last-shown timestamp, keyed by
 * package name; the helpers read that timestamp as a Date and pick the tip counter that matches a
 * hint type.
 */
package com.amazon.aca.avt.configuration.model

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import com.amazon.aca.avt.hint.AVTHintType
import com.amazon.aca.common.extensions.truncateTime
import java.util.Calendar
import java.util.Date

@Entity
data class AppState(
    @PrimaryKey
    var packageName: String,
    var appLaunchEvents: Int = 0,
    var commonAppLaunchTotalVoiceTipsAlreadyShown: Int = 0,
    var priorityAppLaunchTotalVoiceTipsAlreadyShown: Int = 0,
    var dailyVoiceTipsShown: Int = 0,
    var lastShownMillis: Long = 0
) {
    /**
     * Loads lastShownMillis into a default-zone Calendar and returns the Date after truncateTime;
     * a zero value starts from the epoch.
     */
    fun getLastShownDate(): Date {
        return Calendar.getInstance()
            .apply { timeInMillis = lastShownMillis }
            .truncateTime()
            .time
    }

    /**
     * As an expression, this when must cover every AVTHintType, so a new hint type needs its own
     * counter branch here.
     */
    fun getTotalVoiceTipsAlreadyShownFromHintType(hintType: AVTHintType) = when (hintType) {
        AVTHintType.APP_LAUNCH -> commonAppLaunchTotalVoiceTipsAlreadyShown
        AVTHintType.PRIORITY_APP_LAUNCH -> priorityAppLaunchTotalVoiceTipsAlreadyShown
    }
}
