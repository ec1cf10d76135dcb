/*
 * Receiver that schedules a configuration sync only after this app's own package is replaced;
 * intents with any other action are ignored.
 */
package com.amazon.aca

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.amazon.aca.avt.configuration.ConfigurationSyncManager
import com.amazon.aca.avt.dagger.PersistenceModule
import com.amazon.aca.common.logging.Logger
import com.amazon.aca.dagger.components.DaggerPackageChangeReceiverComponent
import com.amazon.aca.dagger.modules.context.ContextModule

import javax.inject.Inject

class PackageChangeReceiver : BroadcastReceiver() {
    @Inject
    lateinit var configSyncManager: ConfigurationSyncManager

    override fun onReceive(context: Context, intent: Intent) {
        // Only ACTION_MY_PACKAGE_REPLACED has a branch, and there is no else case, so all other
        // actions fall through with no work done.
        when (intent.action) {
            Intent.ACTION_MY_PACKAGE_REPLACED -> {
                // Injection happens only on this branch, so configSyncManager stays unset for
                // other actions, which never read it. Each matching broadcast builds a new
                // component with its own context and persistence modules.
                DaggerPackageChangeReceiverComponent.builder()
                    .contextModule(ContextModule(context))
                    .persistenceModule(PersistenceModule())
                    .build()
                    .inject(this)
                LOGGER.i("Received my package replaced broadcast ", true)
                configSyncManager.scheduleSync()
            }
        }
    }

    companion object {
        val LOGGER = Logger.getLogger(PackageChangeReceiver::class.java)
    }
}
