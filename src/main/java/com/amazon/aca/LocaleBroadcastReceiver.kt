/*
 * Receiver that injects its dependencies on every broadcast, logs the intent's action and asks the
 * configuration sync manager to schedule a sync.
 */
package com.amazon.aca

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.amazon.aca.avt.configuration.ConfigurationSyncManager
import com.amazon.aca.common.logging.Logger
import com.amazon.aca.dagger.components.DaggerLocaleBroadcastReceiverComponent
import com.amazon.aca.dagger.modules.context.ContextModule

import javax.inject.Inject

class LocaleBroadcastReceiver : BroadcastReceiver() {
    @Inject
    lateinit var configSyncManager: ConfigurationSyncManager

    /**
     * The action is never checked, so every intent delivered here schedules a sync.
     */
    override fun onReceive(context: Context, intent: Intent) {
        // Injection must come first, because reading the lateinit configSyncManager before it is
        // set throws; a new component is built on each call.
        DaggerLocaleBroadcastReceiverComponent.builder()
            .contextModule(ContextModule(context))
            .build()
            .inject(this)
        LOGGER.i("Received locale change intent: ${intent.action}")
        configSyncManager.scheduleSync()
    }

    companion object {
        private val LOGGER = Logger.getLogger(LocaleBroadcastReceiver::class.java)
    }
}
