package com.amazon.aca.common.weblab

import android.content.Context
import android.support.annotation.VisibleForTesting
import com.amazon.aca.common.auth.AcaAuthUtility
import com.amazon.aca.common.enums.Marketplace
import com.amazon.aca.common.enums.Weblab
import com.amazon.aca.common.enums.WeblabTreatment
import com.amazon.aca.common.logging.Logger
import com.amazon.aca.common.logging.logBugsnagError
import com.amazon.aca.common.metrics.PlatformMonitorMetricsRecorder
import com.amazon.weblab.mobile.IMobileWeblab
import com.amazon.weblab.mobile.IMobileWeblabClient
import com.amazon.weblab.mobile.MobileWeblabClientFactory
import com.amazon.weblab.mobile.settings.MobileWeblabClientAttributes
import com.amazon.weblab.mobile.settings.MobileWeblabRuntimeConfiguration
import java.math.BigInteger

/**
 * ACA Wrapper around MobileWeblabClient
 */
class AcaMobileWeblabClient @VisibleForTesting constructor(
    weblabClient: IMobileWeblabClient,
    private val acaAuthUtility: AcaAuthUtility,
    private val monitorMetricsRecorder: PlatformMonitorMetricsRecorder,
    private val weblabCheckInterceptor: WeblabCheckInterceptor
    ) : IMobileWeblabClient by weblabClient {

    companion object {
        private var acaMobileWeblabClient: AcaMobileWeblabClient?
            = null
        private val LOGGER = Logger.getLogger(AcaMobileWeblabClient::class.java)

        private const val DEFAULT_SESSION_ID = "123-1234567-1234567"

        /**
         * Turns the base-36 directed id into the last 17 decimal digits, zero-padded and
         * formatted as xxx-xxxxxxx-xxxxxxx. Falls back to the default on failure.
         */
        private fun generateSessionId(directedId: String?, defaultSessionId: String = DEFAULT_SESSION_ID): String {
            // Any parsing failure below leaves this default in place rather than propagating.
            var sessionID = defaultSessionId
            if (directedId != null) {
                try {
                    // Dots are stripped first because they are not base-36 digits and would make
                    // the BigInteger parse throw.
                    val id = directedId.replace("\\.".toRegex(), "")
                    // Throws NumberFormatException on an empty string or a non-base-36 character,
                    // which the catch turns into the default.
                    var idBase10 = BigInteger(id, 36).toString(10)
                    val offset = Math.max(0, idBase10.length - 17)
                    idBase10 = idBase10.substring(offset)
                    // Left-pads to exactly 17 digits, e.g. "35" becomes "00000000000000035".
                    val builder = StringBuilder("00000000000000000")
                    val stPos = Math.max(0, 17 - idBase10.length)
                    val endPos = 17
                    builder.replace(stPos, endPos, idBase10)
                    // Inserting at 3 and then at 11 (which counts the first hyphen) gives a 3-7-7
                    // layout, e.g. "000-0000000-0000035", 19 characters.
                    builder.insert(3, '-')
                    builder.insert(11, '-')
                    sessionID = builder.substring(0, 19)
                } catch (e: Exception) {
                    LOGGER.e("Error while generating the unique sessionID, using a default one.", e)
                }
            }
            return sessionID
        }

        /**
         * Retrieve an instance of the platform mobile weblab client.
         *
         * @return {@link IMobileWeblabClient} MobileWeblabClient Instance
         */
        fun getOrCreate(
            context: Context,
            acaAuthUtility: AcaAuthUtility,
            monitorMetricsRecorder: PlatformMonitorMetricsRecorder,
            weblabCheckInterceptor: WeblabCheckInterceptor,
            attr: MobileWeblabClientAttributes,
            config: MobileWeblabRuntimeConfiguration
        ): AcaMobileWeblabClient {
            // Double-checked locking, so at most one instance is created. Arguments passed on
            // later calls are ignored once it exists.
            if(acaMobileWeblabClient == null) {
                synchronized(this) {
                    if(acaMobileWeblabClient == null) {
                        acaMobileWeblabClient = create(context, acaAuthUtility, monitorMetricsRecorder,
                            weblabCheckInterceptor, attr, config)
                    }
                }
            }
            return acaMobileWeblabClient!!
        }

        /**
         * Returns the instance of the weblab client to use.
         */
        private fun create(
            context: Context,
            acaAuthUtility: AcaAuthUtility,
            monitorMetricsRecorder: PlatformMonitorMetricsRecorder,
            weblabCheckInterceptor: WeblabCheckInterceptor,
            attr: MobileWeblabClientAttributes,
            config: MobileWeblabRuntimeConfiguration
        ): AcaMobileWeblabClient {
            val dmsDeviceId = acaAuthUtility.directedId
            val sessionId = generateSessionId(dmsDeviceId)
            // A client already registered with the factory under the same identifier is reused.
            // Its reference may have been cleared, so get() can return null.
            val weblabClientRef = MobileWeblabClientFactory.getClients()[attr.identifier]
            var weblabClient: IMobileWeblabClient? = null
            if (weblabClientRef != null) {
                weblabClient = weblabClientRef.get()
            }

            if (weblabClient == null) {
                // A new client is built only when none is registered or the registered one is
                // gone. It uses the session id derived from the directed id.
                weblabClient = MobileWeblabClientFactory.createMobileWeblabClient(
                    attr,
                    config,
                    sessionId,
                    acaAuthUtility.marketPlace.identityPFM,
                    dmsDeviceId,
                    context
                )
            }
            // Calls that are not overridden here are delegated to weblabClient.
            return AcaMobileWeblabClient(weblabClient, acaAuthUtility, monitorMetricsRecorder, weblabCheckInterceptor)
        }
    }

    /**
     * Determines if the specified Weblab is assigned the expected treatment, recording a
     * trigger if requested
     *
     * @param weblab the weblab to check
     * @param expectedTreatment the weblab treatment expected
     * @param recordTrigger whether to record the trigger
     *
     * @return true if the check is bypassed or the treatment matches. false otherwise.
     */
    @Synchronized
    open fun isEqualToWeblabTreatment(weblab: Weblab, expectedTreatment: WeblabTreatment, recordTrigger: Boolean): Boolean {
        // The bypass is checked before the marketplace, so it returns true even outside the US.
        if (weblabCheckInterceptor.shouldBypassWeblabCheck()) {
            LOGGER.d("WeblabCheckInterceptor indicates that weblab check should be bypassed")
            return true
        }
        // Outside the US the weblab is never queried, so no trigger is recorded.
        if (acaAuthUtility.marketPlace != Marketplace.US) {
            LOGGER.w("Client ineligible due to unsupported PFM")
            return false
        }

        val treatment = getTreatment(weblab, recordTrigger)
        return expectedTreatment == treatment
    }

    /**
     * Returns the current assignment for this weblab and records a trigger for this Weblab.
     *
     * @param weblab the weblab to check
     *
     * @return Treatment as defined by weblab
     */
    @Synchronized
    open fun recordTreatment(weblab: Weblab): WeblabTreatment {
        return getTreatment(weblab, true)
    }

    /**
     * Get the weblab treatment
     *
     * @param weblab the weblab to check
     * @param recordTrigger whether to record the trigger
     * @return assigned weblab treatment if eligible otherwise default treatment
     */
    open fun getTreatment(
        weblab: Weblab, recordTrigger: Boolean = true
    ): WeblabTreatment {
        var webLabInstance: IMobileWeblab? = null
        try {
            // The lookup failing here is logged but not thrown. Execution falls through to the
            // default treatment.
            webLabInstance = getWeblab(weblab.weblabName)
        } catch (e: IllegalArgumentException) {
            LOGGER.logBugsnagError(e)
        } catch (e: IllegalStateException) {
            LOGGER.logBugsnagError(e)
        }
        if (webLabInstance != null) {
            val treatment = if (recordTrigger) {
                (webLabInstance.getTreatmentAndRecordTrigger().getTreatment())
            } else {
                webLabInstance.getTreatmentAssignment()
            }

            try {
                // A treatment string with no matching WeblabTreatment constant is logged and also
                // falls through to the default.
                return WeblabTreatment.valueOf(treatment)
            } catch (e: IllegalArgumentException) {
                LOGGER.logBugsnagError(e)
            }
        }

        // Counted on every path that did not return a recognised treatment.
        monitorMetricsRecorder.addCounter(
            "AppstoreAlexaAndroidClient.AcaMobileWeblabClient.GetTreatment.Error"
        )
        LOGGER.w("Unable to determine treatment. Defaulting.")
        return WeblabTreatment.C
    }

    /**
     * Add Weblabs to service
     *
     * @param weblabs list of weblab objects
     */
    fun addWeblabs(weblabs: List<Weblab>) {
        for (weblab in weblabs) {
            // Each weblab is registered with C as its default treatment, matching the fallback in
            // getTreatment.
            addWeblab(weblab.weblabName, WeblabTreatment.C.name)
        }
        LOGGER.d("Added $weblabs to mobile weblab client.")
    }
}
