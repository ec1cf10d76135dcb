/*
 * Dagger component that injects a PackageChangeReceiver; its @Singleton annotation lets
 * @Singleton-scoped bindings be cached once per built component, so repeated injections from one
 * instance share them.
 */
package com.amazon.aca.dagger.components

import com.amazon.aca.PackageChangeReceiver
import com.amazon.aca.avt.dagger.PersistenceModule
import com.amazon.aca.avt.dagger.ServerInfoProviderModule
import com.amazon.aca.avt.dagger.WeblabModule
import com.amazon.aca.dagger.modules.context.ContextModule
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = [ContextModule::class, PersistenceModule::class, ServerInfoProviderModule::class, WeblabModule::class])
interface PackageChangeReceiverComponent {
    fun inject(packageChangeReceiver: PackageChangeReceiver)
}
