/*
 * Builds the weblab client used for experiment checks from three provided pieces: client
 * attributes naming the app, package, version, OS and SDK level; a runtime configuration that
 * keeps its data in a private app directory and targets the production endpoint; and an
 * interceptor that never bypasses checks. The final client comes from a get-or-create factory
 * rather than a constructor, so how instances are shared is left to that factory.
 */
package com.amazon.aca.avt.dagger

import android.content.Context
import android.os.Build
import com.amazon.aca.common.auth.AcaAuthUtility
import com.amazon.aca.common.enums.Weblab
import com.amazon.aca.common.enums.WeblabTreatment
import com.amazon.aca.common.metrics.PlatformMonitorMetricsRecorder
import com.amazon.aca.common.utils.AcaVersionNumberExtractor
import com.amazon.aca.common.weblab.AcaMobileWeblabClient
import com.amazon.aca.common.weblab.WeblabCheckInterceptor
import com.amazon.aca.dagger.modules.auth.AuthModule
import com.amazon.aca.dagger.modules.context.ContextModule
import com.amazon.weblab.mobile.settings.MobileWeblabClientAttributes
import com.amazon.weblab.mobile.settings.MobileWeblabOS
import com.amazon.weblab.mobile.settings.MobileWeblabRuntimeConfiguration
import com.amazon.weblab.mobile.settings.MobileWeblabServiceEndpoint
import dagger.Module
import dagger.Provides
import java.io.File

@Module(includes = [ContextModule::class, AuthModule::class])
class WeblabModule {

    companion object {
        private const val ACA_WEBLAB_IDENTIFIER = "ACA Application"
        private const val WORKING_DIRECTORY_NAME = "weblab"

        /**
         * Each constant is registered with the client attributes paired with treatment C.
         * Registration uses the constant's name, not weblabName, so the two must stay identical.
         */
        enum class AVTWeblab(override val weblabName: String) : Weblab {
            AVT_CLIENT_BUGSNAG_LAUNCH_189317("AVT_CLIENT_BUGSNAG_LAUNCH_189317"),
            AVT_CLIENT_MINERVA_MIGRATION_WEBLAB_666290("AVT_CLIENT_MINERVA_MIGRATION_WEBLAB_666290"),
            AVT_LCS_API_MIGRATION_MOBILE_638028("AVT_LCS_API_MIGRATION_MOBILE_638028")
        }
    }

    @Provides
    fun provideWeblabCheckInterceptor(): WeblabCheckInterceptor {
        return object : WeblabCheckInterceptor {
            /**
             * Returns false in every case, so this interceptor never lets the client skip a weblab
             * check.
             */
            override fun shouldBypassWeblabCheck(): Boolean {
                return false
            }
        }
    }

    @Provides
    fun provideMobileWeblabClientAttributes(context: Context): MobileWeblabClientAttributes {
        val attributes = MobileWeblabClientAttributes(
                ACA_WEBLAB_IDENTIFIER,
                context.packageName,
                AcaVersionNumberExtractor.getAcaVersionString(context),
                MobileWeblabOS.FIRE_OS,
                Build.VERSION.SDK_INT.toString()
        )
        AVTWeblab.values().forEach {
            attributes.addWeblab(it.name, WeblabTreatment.C.name)
        }

        return attributes
    }

    @Provides
    fun provideMobileWeblabRuntimeConfiguration(context: Context): MobileWeblabRuntimeConfiguration {
        // getDir creates the directory if it is absent and returns it; MODE_PRIVATE keeps it
        // readable only by this app.
        val weblabDir: File = context.getDir(WORKING_DIRECTORY_NAME, Context.MODE_PRIVATE)
        val filePath = weblabDir.absolutePath
        return MobileWeblabRuntimeConfiguration(filePath).apply {
            endpoint = MobileWeblabServiceEndpoint.PROD
            // Turns on updating at initialisation, alongside pointing the client at the production
            // endpoint.
            setUpdateAtInitEnabled(true)
        }
    }

    @Provides
    fun provideAcaMobileWeblabClient(context: Context,
                                     acaAuthUtility: AcaAuthUtility,
                                     platformMonitorMetricsRecorder: PlatformMonitorMetricsRecorder,
                                     weblabCheckInterceptor: WeblabCheckInterceptor,
                                     attr: MobileWeblabClientAttributes,
                                     config: MobileWeblabRuntimeConfiguration): AcaMobileWeblabClient {
        // Dagger resolves the attributes, configuration and interceptor from the methods above;
        // the auth utility, context and metrics recorder come from elsewhere in the graph.
        return AcaMobileWeblabClient.getOrCreate(context, acaAuthUtility,
                platformMonitorMetricsRecorder, weblabCheckInterceptor, attr, config)
    }
}
