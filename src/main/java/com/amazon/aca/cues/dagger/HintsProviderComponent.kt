/*
 * Dagger component that fills a HintsProvider's @Inject fields from context, persistence, weblab
 * and server-info bindings; @Singleton-scoped bindings are cached once per built component
 * instance.
 */
package com.amazon.aca.cues.dagger

import com.amazon.aca.avt.dagger.PersistenceModule
import com.amazon.aca.avt.dagger.ServerInfoProviderModule
import com.amazon.aca.avt.dagger.WeblabModule
import com.amazon.aca.cues.provider.HintsProvider
import com.amazon.aca.dagger.modules.context.ContextModule
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = [
    ContextModule::class,
    PersistenceModule::class,
    WeblabModule::class,
    ServerInfoProviderModule::class
])
interface HintsProviderComponent {
    fun inject(hintsProvider: HintsProvider)
}
