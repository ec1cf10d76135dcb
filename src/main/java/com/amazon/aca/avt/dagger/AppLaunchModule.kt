/*
 * Supplies bindings for the app launch job service, holding the service instance given at
 * construction so that a timer tied to that service can be built.
 */
package com.amazon.aca.avt.dagger

import com.amazon.aca.avt.AppLaunchJobService
import com.amazon.aca.avt.configuration.ConfigurationProvider
import dagger.Module
import dagger.Provides

@Module(includes = [VoiceTipUIProviderModule::class, WeblabModule::class])
class AppLaunchModule(private val appLaunchJobService: AppLaunchJobService) {

    @Provides
    fun provideStopSelfTimer(configurationProvider: ConfigurationProvider): AppLaunchJobService.StopSelfTimer {
        val ttl = configurationProvider.appLaunchServiceTTL
        // StopSelfTimer is an inner class of the held service, so it needs that instance; the
        // configured TTL is passed as both constructor arguments.
        return appLaunchJobService.StopSelfTimer(ttl, ttl)
    }
}
