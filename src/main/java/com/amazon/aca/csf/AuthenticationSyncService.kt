/*
 * Bound service that gives the sync framework the binder of one shared AuthenticationSyncAdapter.
 * onCreate first injects the dependencies through the generated component and then builds the
 * adapter under a lock, keeping it in the companion object. Later service instances reuse it,
 * along with the dependencies injected into the first instance. onBind only returns that adapter's
 * binder.
 */
package com.amazon.aca.csf

import android.app.Service
import android.content.Intent
import android.os.IBinder

import com.amazon.aca.avt.configuration.ConfigurationSyncManager
import com.amazon.aca.avt.configuration.CuesConfigSharedPrefHelper
import com.amazon.aca.avt.metrics.AVTMonitorMetricsRecorder
import com.amazon.aca.avt.persistence.AVTDatabase
import com.amazon.aca.common.auth.AcaAuthUtility
import com.amazon.aca.common.logging.Logger
import com.amazon.aca.dagger.components.DaggerAuthenticationSyncServiceComponent
import com.amazon.aca.dagger.modules.context.ContextModule

import javax.inject.Inject

/**
 * Service in charge of providing a sync adapter for authentication info.
 */
class AuthenticationSyncService : Service() {

    @Inject
    lateinit var configurationSyncManager: ConfigurationSyncManager

    @Inject
    lateinit var acaAuthUtility: AcaAuthUtility

    @Inject
    lateinit var monitorMetricsRecorder: AVTMonitorMetricsRecorder

    @Inject
    lateinit var avtDB: AVTDatabase

    @Inject
    lateinit var cuesConfigSharedPrefHelper: CuesConfigSharedPrefHelper

    override fun onCreate() {
        super.onCreate()
        // Injection has to come before the adapter is built, because the lateinit fields are
        // passed to its constructor and reading one unset throws.
        DaggerAuthenticationSyncServiceComponent.builder()
            .contextModule(ContextModule(this))
            .build()
            .inject(this)
        // The lock plus null check mean that only one adapter is ever created, even if several
        // service instances start.
        synchronized (SYNC_ADAPTER_LOCK) {
            if (authenticationSyncAdapter == null) {
                // The application context is used because the adapter is held statically beyond
                // this service instance.
                authenticationSyncAdapter = AuthenticationSyncAdapter(
                    applicationContext,
                    false,
                    configurationSyncManager,
                    acaAuthUtility,
                    monitorMetricsRecorder,
                    avtDB,
                    cuesConfigSharedPrefHelper)
            }
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        // Returns null only if no adapter was created.
        return authenticationSyncAdapter?.syncAdapterBinder
    }

    companion object {
        private val LOGGER = Logger.getLogger(AuthenticationSyncService::class.java)
        private val SYNC_ADAPTER_LOCK = Object()
        private var authenticationSyncAdapter: AuthenticationSyncAdapter? = null
    }
}
