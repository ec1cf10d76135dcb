/*
 * Provides one started, highest-priority background handler thread under a @Named qualifier; the
 * singleton scope gives every injection within one component the same running thread.
 */
package com.amazon.aca.avt.dagger

import android.os.HandlerThread
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton

@Module
class ConfigSyncModule {

    companion object {
        private const val AVT_CONFIG_SYNC_HANDLER_THREAD_NAME = "AVTInitHandlerThread"
        const val AVT_CONFIG_SYNC_HANDLER_THREAD_INJECTION_NAME = "AVTInitHandlerThread"
    }

    @Provides
    @Singleton
    @Named(AVT_CONFIG_SYNC_HANDLER_THREAD_INJECTION_NAME)
    fun provideAVTDBTHandlerThread(): HandlerThread {
        val handlerThread = HandlerThread(AVT_CONFIG_SYNC_HANDLER_THREAD_NAME)
        handlerThread.priority = Thread.MAX_PRIORITY
        // Started here because a HandlerThread that has not been started gives no looper to its
        // users.
        handlerThread.start()
        return handlerThread
    }
}
