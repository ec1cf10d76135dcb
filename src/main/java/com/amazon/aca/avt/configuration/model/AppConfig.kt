package com.amazon.aca.avt.configuration.model

import android.arch.persistence.room.Embedded
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import com.amazon.aca.avt.hint.AVTHintType
import com.amazon.aca.common.enums.Weblab

/**
 *
 * data class for application config.
 * This is the entry point of the configuration model. Config objects are attributes of this class.
 * @param packageName: the application package name associated to the configuration
 * @param asin: the application ASIN associated to the configuration
 * @param minimumVersion: the minimum application version to support the configuration
 * @param weblab: the associated weblab
 * @param minimumAppLaunchEvents: a minimum number of application launch before showing an
 * AVT hint
 * @param coolDownMillis: a minimum delta time between two AVT hints' display
 * @param maxVoiceTipCountPerDay this variable limits the number of times one AVT hint can
 * be shown in a day no matter what is the state of the current user session
 */
@Entity
data class AppConfig(
    @PrimaryKey()
    var packageName: String,
    var asin: String?,
    var minimumVersion: Int,
    var weblab: Weblab?,
    var minimumAppLaunchEvents: Int,
    var coolDownMillis: Long,
    var maxVoiceTipCountPerDay: Int,
    @Embedded(prefix = "common-app-launch-")
    var commonAppLaunchEventConfig: AppLaunchEventConfig,
    @Embedded(prefix = "priority-app-launch-")
    var priorityAppLaunchEventConfig: AppLaunchEventConfig
) {
    /**
     *
     * Outputs the relevant AppLaunchEventConfig object for a given event type
     */
    fun getHintConfig(hintType: AVTHintType) = when (hintType) {
        // This when has no else branch, so it must cover every AVTHintType; adding a hint type
        // will not compile until it gets a branch here.
        AVTHintType.APP_LAUNCH -> commonAppLaunchEventConfig
        // Priority launches read their own embedded config, whose Room columns carry the
        // "priority-app-launch-" prefix so they stay apart from the common config's same-named
        // fields.
        AVTHintType.PRIORITY_APP_LAUNCH -> priorityAppLaunchEventConfig
    }
}
