package com.amazon.aca.avt.loader

import android.content.Context
import android.content.pm.PackageManager
import com.amazon.aca.common.logging.Logger
import javax.inject.Inject

/**
 * It provides helper methods related to Alexa Locale.
 */
class AlexaLocaleUtils @Inject constructor(
    private val context: Context,
) {
    val LOGGER = Logger.getLogger(AlexaLocaleUtils::class.java)

     private val SETTINGS_PROJECT_NAME: String = "com.amazon.tv.settings.v2"
     private val DLS_SUPPORTED_META_DATA: String = "com.amazon.tv.settings.dlsSupported"
    /**
     * checks if DLS feature is supported in the Firetv
     *
     */
    val isDLSSupportedInFireTv: Boolean get() {
        // Any failure below is reported as unsupported (false).
        try {
            val info = context.packageManager
                .getApplicationInfo(SETTINGS_PROJECT_NAME, PackageManager.GET_META_DATA)
            // The package may declare no meta-data at all
            val metadata = info.metaData
            // Missing meta-data or a missing key both read as false.
            val dlsSupported = metadata?.getBoolean(DLS_SUPPORTED_META_DATA) ?: false
            LOGGER.d("Is DLS supported  : $dlsSupported")
            return dlsSupported
        } catch (e: PackageManager.NameNotFoundException) {
            // Without the settings package there is nothing to declare support, so DLS counts as
            // unsupported.
            LOGGER.e("Package doesn't exist: $SETTINGS_PROJECT_NAME", e)
            return false
        }
    }
}
