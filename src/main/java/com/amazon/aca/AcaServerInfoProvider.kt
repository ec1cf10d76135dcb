/*
 * Base for the details a server request needs: subclasses supply the URL and user agent, while the
 * auth utility and Android context supply the token, device type, pfm, cor, language and field
 * label.
 */
package com.amazon.aca

import android.content.Context

import com.amazon.aca.common.auth.AcaAuthUtility

abstract class AcaServerInfoProvider(
    private val context: Context,
    private val acaAuthUtility: AcaAuthUtility
) {
    abstract fun getServerUrl(): String

    abstract fun getUserAgent(): String

    /**
     * Read once when the object is built, unlike the token, pfm and cor, which are fetched again
     * on each access.
     */
    val deviceType: String? = acaAuthUtility.deviceType

    fun getAccessToken(): String? = acaAuthUtility.accessToken

    val pfm: String
        get() = acaAuthUtility.marketPlace.name

    val cor: String
        get() = acaAuthUtility.countryOfResidence.name

    /**
     * Uses the Locale toString form, for example en_US.
     */
    fun getDeviceLanguage(): String = context.resources.configuration.locale.toString()

    fun getDeviceField(): String {
        val hasFarFieldSupport =
            context.packageManager.hasSystemFeature("com.amazon.far_field.enabled")
        return if (hasFarFieldSupport) "FAR_FIELD_DEVICE" else "NEAR_FIELD_DEVICE"
    }
}
