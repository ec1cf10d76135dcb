/*
 * Dagger component that merges the context, persistence and weblab modules into one
 * singleton-scoped graph and injects an InstaHintsHelper instance it is handed.
 */
package com.amazon.aca.instahints.dagger

import com.amazon.aca.avt.dagger.PersistenceModule
import com.amazon.aca.avt.dagger.WeblabModule
import com.amazon.aca.dagger.modules.context.ContextModule
import com.amazon.aca.instahints.provider.InstaHintsHelper
import dagger.Component
import javax.inject.Singleton

/**
 * Singleton bindings are created once per component instance.
 */
@Singleton
@Component(modules = [ContextModule::class, PersistenceModule::class, WeblabModule::class])
interface InstaHintsHelperComponent {
  fun inject(instaHintsHelper: InstaHintsHelper)
}
