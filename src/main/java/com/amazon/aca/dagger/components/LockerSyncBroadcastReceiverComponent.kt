/*
 * Dagger component that fills a LockerSyncBroadcastReceiver's @Inject fields in place from the
 * same four modules the locale receiver component uses, each time inject is called.
 */
package com.amazon.aca.dagger.components

import com.amazon.aca.LockerSyncBroadcastReceiver
import com.amazon.aca.avt.dagger.PersistenceModule
import com.amazon.aca.avt.dagger.ServerInfoProviderModule
import com.amazon.aca.avt.dagger.WeblabModule
import com.amazon.aca.dagger.modules.context.ContextModule
import dagger.Component

@Component(modules = [ContextModule::class, PersistenceModule::class, ServerInfoProviderModule::class, WeblabModule::class])
interface LockerSyncBroadcastReceiverComponent {
    fun inject(lockerSyncBroadcastReceiver: LockerSyncBroadcastReceiver)
}
