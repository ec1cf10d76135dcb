/*
 * Dagger component that injects a LocaleBroadcastReceiver with context, persistence, server-info
 * and weblab bindings; it carries no scope, so it cannot hold @Singleton-scoped bindings.
 */
package com.amazon.aca.dagger.components

import com.amazon.aca.LocaleBroadcastReceiver
import com.amazon.aca.avt.dagger.PersistenceModule
import com.amazon.aca.avt.dagger.ServerInfoProviderModule
import com.amazon.aca.avt.dagger.WeblabModule
import com.amazon.aca.dagger.modules.context.ContextModule
import dagger.Component

@Component(modules = [ContextModule::class, PersistenceModule::class, ServerInfoProviderModule::class, WeblabModule::class])
interface LocaleBroadcastReceiverComponent {
    fun inject(localeBroadcastReceiver: LocaleBroadcastReceiver)
}
