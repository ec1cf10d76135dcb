/*
 * Receiver that schedules a configuration sync whenever it gets an intent, after injecting its
 * dependencies and logging the action.
 */
package com.amazon.aca

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.amazon.aca.avt.configuration.ConfigurationSyncManager
import com.amazon.aca.common.logging.Logger
import com.amazon.aca.dagger.components.DaggerLockerSyncBroadcastReceiverComponent
import com.amazon.aca.dagger.modules.context.ContextModule

import javax.inject.Inject

class LockerSyncBroadcastReceiver : BroadcastReceiver() {
    @Inject
    lateinit var configSyncManager: ConfigurationSyncManager

    /**
     * No filtering on the action, so any delivered intent leads to a scheduled sync.
     */
    override fun onReceive(context: Context, intent: Intent) {
        // Must run before configSyncManager is touched, since the lateinit field has no value
        // until inject(this) sets it.
        DaggerLockerSyncBroadcastReceiverComponent.builder()
            .contextModule(ContextModule(context))
            .build()
            .inject(this)
        LOGGER.i("Received LOCKER_SYNC_COMPLETE intent: ${intent.action}", true)
        configSyncManager.scheduleSync()
    }

    companion object {
        private val LOGGER = Logger.getLogger(LockerSyncBroadcastReceiver::class.java)
    }
}
