/*
 * Defines the singleton-scoped Dagger component that injects the config sync job service with
 * context, persistence, server info, weblab and config sync bindings.
 */
package com.amazon.aca.avt.dagger

import com.amazon.aca.avt.sync.ConfigSyncJobService
import com.amazon.aca.dagger.modules.context.ContextModule
import dagger.Component
import javax.inject.Singleton

@Component(modules = [ContextModule::class, PersistenceModule::class, ServerInfoProviderModule::class, WeblabModule::class, ConfigSyncModule::class])
@Singleton
interface ConfigSyncJobServiceComponent {
    fun inject(configSyncJobService: ConfigSyncJobService)
}
