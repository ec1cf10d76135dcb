/*
 * Dagger module that builds the app's AcaAuthUtility from the context, two account manager objects
 * and a metrics recorder.
 */
package com.amazon.aca.dagger.modules.auth

import android.content.Context
import com.amazon.aca.common.auth.AcaAuthUtility
import com.amazon.aca.common.metrics.PlatformMonitorMetricsRecorder
import com.amazon.identity.auth.device.api.MAPAccountManager
import com.amazon.identity.auth.device.api.MultipleAccountManager
import dagger.Module
import dagger.Provides

@Module
class AuthModule {
    @Provides
    fun acaAuthUtility(context: Context, monitorMetricsRecorder: PlatformMonitorMetricsRecorder): AcaAuthUtility {
        // Both managers wrap the injected context and are constructed anew on each provision, then
        // handed to getInstance with the recorder.
        val accountManager = MAPAccountManager(context)
        val multipleAccountManager = MultipleAccountManager(context)
        return AcaAuthUtility.getInstance(context, accountManager, multipleAccountManager, monitorMetricsRecorder)
    }
}
