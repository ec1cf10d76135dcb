/*
 * Dagger module that turns a Context passed at construction into the application context.
 */
package com.amazon.aca.dagger.modules.context

import android.content.Context
import dagger.Module
import dagger.Provides

@Module
class ContextModule(val context: Context) {

    @Provides
    fun provideContext(): Context {
        return context.applicationContext
    }
}
