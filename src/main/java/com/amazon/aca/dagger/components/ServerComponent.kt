/*
 * Singleton-scoped Dagger component that injects a GetSkillInfoRequestHelper with bindings from
 * the context and metrics modules.
 */
package com.amazon.aca.dagger.components

import com.amazon.aca.dagger.modules.context.ContextModule
import com.amazon.aca.dagger.modules.metrics.MetricsModule
import com.amazon.aca.livecards.server.request.GetSkillInfoRequestHelper
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = [ContextModule::class, MetricsModule::class])
interface ServerComponent {
    fun inject(getSkillInfoRequestHelper: GetSkillInfoRequestHelper)
}
