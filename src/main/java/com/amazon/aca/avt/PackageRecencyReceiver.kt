package com.amazon.aca.avt

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.amazon.aca.avt.extensions.appLaunchPackageName
import com.amazon.aca.avt.extensions.isAppLaunchAction
import com.amazon.aca.common.logging.Logger

/**
 * This is the broadcast receiver for Package Recency events. When an app launch intent carries a
 * package name, it schedules an [AppLaunchJobService] job for that package.
 */
class PackageRecencyReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        LOGGER.d("Received package recency intent: ${intent.action}")
        // Any other action is ignored, and no job is scheduled.
        if (!intent.isAppLaunchAction) {
            LOGGER.d("Incorrect intent action ${intent.action}. Return early.")
            return
        }

        val appLaunchPackageName = intent.appLaunchPackageName
        // With no package name the job service could not do anything, so nothing is scheduled.
        if (appLaunchPackageName != null) {
            // Schedule a job to handle the app launch voice tip event.
            AppLaunchJobService.scheduleJob(context, appLaunchPackageName)
        } else {
            LOGGER.w("App launch package name is not in the intent. Return early.")
        }
    }

    companion object {
        private val LOGGER = Logger.getLogger(PackageRecencyReceiver::class.java)
    }
}
