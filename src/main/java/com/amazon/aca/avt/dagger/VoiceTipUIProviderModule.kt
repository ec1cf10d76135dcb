/*
 * Binds the voice tip UI provider interface to its implementation, so requests for the interface
 * are served by that implementation.
 */
package com.amazon.aca.avt.dagger

import com.amazon.aca.avt.common.ui.VoiceTipUIProvider
import com.amazon.aca.avt.ui.VoiceTipUIProviderImpl
import dagger.Binds
import dagger.Module

@Module
abstract class VoiceTipUIProviderModule {

    @Binds
    abstract fun provideVoiceTipUIProvider(voiceTipUIProviderImpl: VoiceTipUIProviderImpl): VoiceTipUIProvider
}
