/*
 * Dagger component that injects the application object with bindings from the metrics, weblab,
 * auth, persistence, server-info and config-sync modules.
 */
package com.amazon.aca.dagger.components

import com.amazon.aca.AcaApplication
import com.amazon.aca.avt.dagger.ConfigSyncModule
import com.amazon.aca.avt.dagger.PersistenceModule
import com.amazon.aca.avt.dagger.ServerInfoProviderModule
import com.amazon.aca.avt.dagger.WeblabModule
import com.amazon.aca.dagger.modules.auth.AuthModule
import com.amazon.aca.dagger.modules.metrics.MetricsModule
import dagger.Component

@Component(modules = arrayOf(
    MetricsModule::class, WeblabModule::class, AuthModule::class, PersistenceModule::class, ServerInfoProviderModule::class, ConfigSyncModule::class))
interface AcaAppComponent {
    fun inject(acaApplication: AcaApplication)
}
