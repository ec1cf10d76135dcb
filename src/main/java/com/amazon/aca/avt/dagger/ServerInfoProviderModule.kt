/*
 * Binds the generic server info provider type to the AVT implementation, built from the app
 * context and the auth utility; the method is unscoped, so each request creates a new instance.
 */
package com.amazon.aca.avt.dagger

import android.content.Context
import com.amazon.aca.AcaServerInfoProvider
import com.amazon.aca.avt.sync.AVTServerInfoProvider
import com.amazon.aca.common.auth.AcaAuthUtility
import com.amazon.aca.dagger.modules.auth.AuthModule
import com.amazon.aca.dagger.modules.context.ContextModule
import dagger.Module
import dagger.Provides

@Module(includes = [ContextModule::class, AuthModule::class, WeblabModule::class])
class ServerInfoProviderModule {

    @Provides
    fun getServerInfo(context: Context, authUtility: AcaAuthUtility): AcaServerInfoProvider {
        return AVTServerInfoProvider(context, authUtility)
    }
}
