/*
 * Dagger module that adds the metrics and context modules and supplies a backend thread pool.
 */
package com.amazon.aca.dagger.modules

import com.amazon.aca.dagger.modules.context.ContextModule
import com.amazon.aca.dagger.modules.metrics.MetricsModule
import dagger.Module
import dagger.Provides
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.inject.Singleton

@Module(includes = arrayOf(MetricsModule::class, ContextModule::class))
class BackendServerModule {

    @Provides
    @Singleton
    fun provideBackendExecutorService(): ExecutorService {
        // Fixed at four threads; extra tasks wait in an unbounded queue.
        return Executors.newFixedThreadPool(4)
    }
}
