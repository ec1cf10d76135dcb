/*
 * Dagger module that exposes the single BugsnagInitializer object as an injectable binding.
 */
package com.amazon.aca.dagger.modules.metrics

import com.amazon.aca.common.bugsnag.BugsnagInitializer
import dagger.Module
import dagger.Provides

@Module
class MetricsModule {

    @Provides
    fun provideBugsnagInitializer(): BugsnagInitializer {
        return BugsnagInitializer
    }
}
