/*
 * Dagger component that injects an AuthenticationSyncService from context, persistence,
 * server-info and weblab bindings; ContextModule takes a constructor argument, so its builder must
 * be given a ContextModule instance.
 */
package com.amazon.aca.dagger.components

import com.amazon.aca.avt.dagger.PersistenceModule
import com.amazon.aca.avt.dagger.ServerInfoProviderModule
import com.amazon.aca.avt.dagger.WeblabModule
import com.amazon.aca.csf.AuthenticationSyncService
import com.amazon.aca.dagger.modules.context.ContextModule
import dagger.Component

@Component(modules = [ContextModule::class, PersistenceModule::class, ServerInfoProviderModule::class, WeblabModule::class])
interface AuthenticationSyncServiceComponent {
    fun inject(authenticationSyncService: AuthenticationSyncService)
}
