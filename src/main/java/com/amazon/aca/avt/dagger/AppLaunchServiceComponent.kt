/*
 * Defines the singleton-scoped Dagger component that gathers launch, context, persistence, metrics
 * and weblab modules and injects their bindings into the app launch job service.
 */
package com.amazon.aca.avt.dagger

import com.amazon.aca.avt.AppLaunchJobService
import com.amazon.aca.dagger.modules.context.ContextModule
import com.amazon.aca.dagger.modules.metrics.MetricsModule
import dagger.Component
import javax.inject.Singleton

@Component(modules = [AppLaunchModule::class, ContextModule::class, PersistenceModule::class, MetricsModule::class, WeblabModule::class])
@Singleton
interface AppLaunchServiceComponent {
    fun inject(appLaunchJobService: AppLaunchJobService)
}
