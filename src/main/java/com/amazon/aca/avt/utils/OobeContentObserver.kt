/*
 * Watches the secure setting for device setup completion and records the completion time once. On
 * each change it rereads user_setup_complete. When the value is non-zero, it stores the timestamp
 * through OobeUtils and unregisters itself from the context's content resolver.
 */
package com.amazon.aca.avt.utils

import android.content.Context
import android.database.ContentObserver
import android.os.Handler
import android.provider.Settings
import com.amazon.aca.common.logging.Logger

class OobeContentObserver(
    handler: Handler?,
    private val context: Context,
    private val oobeUtils: OobeUtils
) : ContentObserver(handler) {

    override fun onChange(selfChange: Boolean) {
        LOGGER.i("OOBE Content Observer called")
        // A missing setting reads as 0, which counts as not complete.
        oobeCompleted = Settings.Secure.getInt(context.contentResolver, USER_SETUP_COMPLETE, 0) != 0
        LOGGER.i("OOBE setting change to $oobeCompleted")
        if (oobeCompleted){
            LOGGER.i("OOBE process is completed, setting oobe completion time")
            oobeUtils.setOobeCompleteTime()
            // Unregistering stops later change notifications from overwriting the first captured
            // timestamp.
            context.contentResolver.unregisterContentObserver(this)
            LOGGER.i("Unregistered the observer after capturing oobe completion timestamp")
        }
    }

    private var oobeCompleted = false

    companion object {
        private val LOGGER: Logger = Logger.getLogger(OobeContentObserver::class.java)
        private const val USER_SETUP_COMPLETE = "user_setup_complete"
    }
}
