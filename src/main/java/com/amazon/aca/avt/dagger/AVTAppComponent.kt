/*
 * Declares a singleton-scoped Dagger subcomponent that adds metrics and weblab bindings to the
 * application graph and injects them into the application object; its builder takes a metrics
 * module instance before build.
 */
package com.amazon.aca.avt.dagger

import com.amazon.aca.common.metrics.AcaApplication
import com.amazon.aca.dagger.modules.metrics.MetricsModule
import dagger.Subcomponent
import javax.inject.Singleton

/**
 * Provide necessary module to Application's graph.
 *
 * [WeblabModule]: provides [AcaMobileWeblabClient]
 */
@Subcomponent(modules = [MetricsModule::class, WeblabModule::class])
@Singleton
interface AVTAppComponent {
    fun inject(acaApplication: AcaApplication)

    @Subcomponent.Builder
    interface Builder {
        fun build(): AVTAppComponent
        fun provideMetricsModule(module: MetricsModule): Builder
    }
}
