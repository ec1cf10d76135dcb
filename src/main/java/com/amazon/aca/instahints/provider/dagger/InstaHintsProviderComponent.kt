package com.amazon.aca.instahints.provider.dagger

import com.amazon.aca.avt.dagger.PersistenceModule
import com.amazon.aca.dagger.modules.context.ContextModule
import com.amazon.aca.instahints.provider.InstaHintsProvider
import dagger.Component
import javax.inject.Singleton

/**
 * Dagger component to resolve dependency graph for InstaHintsProvider.
 */
@Singleton
@Component(
    modules = [ContextModule::class, PersistenceModule::class]
)
/**
 * Singleton scope gives one shared instance per component of whatever the two modules bind as
 * singletons.
 */
interface InstaHintsProviderComponent {
    // Inject method for classes that uses @Inject on members.
    fun inject(instaHintsProvider: InstaHintsProvider)
}
