/*
 * Supplies the user agent and the server URL for AVT requests. The user agent is read once, at
 * construction, from the app's package versionName, and becomes an empty string if the package
 * lookup fails. The server URL is chosen in two steps: the marketplace from AcaAuthUtility picks a
 * regional production endpoint, and then a non-empty system property replaces it. An unmapped
 * marketplace throws before the property is read, so the override cannot rescue it.
 */
package com.amazon.aca.avt.sync

import android.content.Context
import android.content.pm.PackageManager

import com.amazon.aca.AcaServerInfoProvider
import com.amazon.aca.common.auth.AcaAuthUtility
import com.amazon.aca.common.enums.Marketplace
import com.amazon.aca.common.logging.Logger
import com.amazon.aca.livecards.server.contract.Endpoint

import javax.inject.Inject

class AVTServerInfoProvider @Inject constructor(
    context: Context,
    private val acaAuthUtility: AcaAuthUtility
) : AcaServerInfoProvider(context, acaAuthUtility) {
    private val userAgent: String

    init {
        userAgent =
            try {
                val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                LOGGER.d("userAgent: " + pInfo.versionName, false)
                pInfo.versionName!!
            } catch (e: PackageManager.NameNotFoundException) {
                LOGGER.e("Unable to get versionName. using default userAgent: " + "", false)
                ""
            }
    }

    override fun getUserAgent(): String = userAgent

    override fun getServerUrl(): String {
        val marketPlace = acaAuthUtility.marketPlace
        // Marketplaces are grouped by region: for example, AU resolves to FE_PROD, MX to NA_PROD,
        // and TR to EU_PROD.
        val serviceUrl: String = when (marketPlace) {
            Marketplace.JP, Marketplace.IN, Marketplace.AU, Marketplace.CN, Marketplace.SG ->
                Endpoint.FE_PROD.url
            Marketplace.US, Marketplace.CA, Marketplace.MX, Marketplace.BR ->
                Endpoint.NA_PROD.url
            Marketplace.GB, Marketplace.DE, Marketplace.ES, Marketplace.FR,
            Marketplace.IT, Marketplace.NL, Marketplace.AE, Marketplace.SE,
            Marketplace.SA, Marketplace.PL, Marketplace.TR ->
                Endpoint.EU_PROD.url
            else ->
                throw IllegalStateException("Do not have endpoint for PFM: $marketPlace")
        }

        // A system property, when set, takes precedence over the marketplace endpoint.
        val overrideUrl = getSystemProperty(AVT_SERVER_URL_SYSTEM_PROP_KEY)

        return if (overrideUrl.isEmpty()) {
            LOGGER.i("using server url: $serviceUrl", false)
            serviceUrl
        } else {
            LOGGER.i("overriding server url to: $overrideUrl", false)
            overrideUrl
        }
    }

    /**
     * Reads android.os.SystemProperties.get(String) through reflection. The class is passed as the
     * receiver, which a static method ignores. Any exception, such as the class being absent,
     * yields an empty string, and getServerUrl treats that as no override.
     */
    private fun getSystemProperty(name: String): String =
        try {
            val systemProperties = Class.forName("android.os.SystemProperties")
            val get = systemProperties.getMethod("get", *arrayOf<Class<*>>(String::class.java))
            get.invoke(systemProperties, name) as String
        } catch (ex: Exception) {
            LOGGER.i("unable to read system property", ex)
            ""
        }

    companion object {
        private var LOGGER: Logger = Logger.getLogger(AVTServerInfoProvider::class.java)
        private const val AVT_SERVER_URL_SYSTEM_PROP_KEY = "com.amazon.aca.avt.url"
    }
}
