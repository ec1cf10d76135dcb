/*
 * Provides one shared access point for the signed-in account's identity data: the account id, an
 * access token, whether the account is primary, device type and serial, and authenticated URL
 * connections. Marketplace and country of residence come from a small SharedPreferences cache
 * backed by MAP customer attributes. Each cached read returns the stored value at once and starts
 * a background prefetch. The prefetch refreshes the cache from MAP only when forced, when the
 * expiry time has passed, or when either value is still UNKNOWN. invalidateCaches clears every
 * stored entry, so the next prefetch refreshes.
 */
package com.amazon.aca.common.auth

import android.content.Context
import android.os.Bundle
import android.support.annotation.VisibleForTesting
import com.amazon.aca.common.enums.Marketplace
import com.amazon.aca.common.extensions.commit
import com.amazon.aca.common.extensions.writeLong
import com.amazon.aca.common.extensions.writeString
import com.amazon.aca.common.logging.Logger
import com.amazon.aca.common.logging.logBugsnagError
import com.amazon.aca.common.metrics.PlatformMonitorMetricsRecorder
import com.amazon.identity.auth.device.api.CustomerAttributeStore
import com.amazon.identity.auth.device.api.DeviceDataKeys
import com.amazon.identity.auth.device.api.DeviceDataStore
import com.amazon.identity.auth.device.api.DeviceDataStoreException
import com.amazon.identity.auth.device.api.MAPAccountManager
import com.amazon.identity.auth.device.api.MAPCallbackErrorException
import com.amazon.identity.auth.device.api.MAPFuture
import com.amazon.identity.auth.device.api.MultipleAccountManager
import com.amazon.identity.auth.device.api.TokenKeys
import com.amazon.identity.auth.device.api.TokenManagement
import java.net.HttpURLConnection
import java.net.URL
import java.util.LinkedHashMap
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * The constructor is open only for tests; other callers obtain the shared instance through
 * getInstance.
 */
class AcaAuthUtility @VisibleForTesting constructor(
    private val context: Context,
    private val mapAccountManager: MAPAccountManager,
    private val multipleAccountManager: MultipleAccountManager,
    private val monitorMetricsRecorder: PlatformMonitorMetricsRecorder
) {

    companion object {
        private var mAcaAuthUtility: AcaAuthUtility? = null

        /**
         * Synchronized, so concurrent first calls build one instance. The arguments of the first
         * call are kept, and arguments passed on later calls are ignored.
         */
        @Synchronized
        fun getInstance(
            context: Context,
            mapAccountManager: MAPAccountManager,
            multipleAccountManager: MultipleAccountManager,
            monitorMetricsRecorder: PlatformMonitorMetricsRecorder
        ): AcaAuthUtility {
            if (mAcaAuthUtility == null) {
                mAcaAuthUtility = AcaAuthUtility(
                    context,
                    mapAccountManager,
                    multipleAccountManager,
                    monitorMetricsRecorder
                )
            }
            // The null check above has just assigned the field, so this cannot throw.
            return requireNotNull(mAcaAuthUtility)
        }

        private const val MAP_SHARED_PREF_KEY = "map_shared_pref"
        /**
         * Under this key the cache stores an absolute expiry time in epoch milliseconds, not a
         * duration.
         */
        private const val KEY_TTL = "TTL_PERIOD"

        /**
         * One day, which is 86,400,000 ms.
         */
        private val TTL_PERIOD = TimeUnit.DAYS.toMillis(1);

        /**
         * The attributes that are currently cached to shared preference.
         */
        @VisibleForTesting
        val CACHE_ATTR_DEFAULT_VALUES_MAP: Map<String, String> = mapOf(
            "PFM" to Marketplace.UNKNOWN.identityPFM,
            "COR" to Marketplace.UNKNOWN.name
        )

        /**
         * Declared var, so the logger can be reassigned.
         */
        var LOGGER: Logger = Logger.getLogger(AcaAuthUtility::class.java)
    }

    /**
     * Both getters read the cached MAP attribute; the setters only store the backing field.
     */
    var marketPlace: Marketplace = Marketplace.UNKNOWN
        get() = Marketplace.fromIdentityPFMNameToPFMEnum(getCachedAttributeValue("PFM"))
    /**
     * COR is parsed with fromPFMNameToPFMEnum, while PFM uses the identity-name parser, matching
     * how each default is written in CACHE_ATTR_DEFAULT_VALUES_MAP. Each read also schedules a
     * background prefetch.
     */
    var countryOfResidence: Marketplace = Marketplace.UNKNOWN
        get() = Marketplace.fromPFMNameToPFMEnum(getCachedAttributeValue("COR"))
    /**
     * Reads the current MAP account on every access and is null when no account is registered.
     */
    var directedId: String? = null
        get() = mapAccountManager.account
    var accessToken: String? = null
        get() {
            // The local copy lets the null check smart-cast and reads the account only once.
            val directedId = directedId
            if (directedId == null) {
                LOGGER.e("Directed ID is null", true)
                return null
            }
            val accessTokenKey = TokenKeys.getAccessTokenKeyForPackage(context.packageName)
            if (accessTokenKey == null) {
                LOGGER.e("Could not get access tokens", true)
                return null
            }
            return try {
                val tokenManagement = TokenManagement(context)
                val mapFuture: MAPFuture<Bundle>? =
                    tokenManagement.getToken(directedId, accessTokenKey, null, null)
                // Waits on the future for the token bundle. It returns null if either the future
                // or the bundle is missing.
                mapFuture?.get()?.getString("value_key")
            } catch (e: MAPCallbackErrorException) {
                // Only MAP callback errors are caught. Their code and message are logged and the
                // getter returns null, while other exceptions propagate to the caller.
                val errorBundle = e.errorBundle
                val errCode = errorBundle?.get("com.amazon.dcp.sso.ErrorCode")
                val errMsg = errorBundle?.get("com.amazon.dcp.sso.ErrorMessage")
                LOGGER.e(
                    "Received MAPCallbackException with error code [$errCode]" +
                        " and errorMsg [$errMsg] while retrieving access token", e
                )
                null
            }
        }
    var isPrimaryAccount = false
        get() {
            LOGGER.i("Getting whether or not account is primary")
            // Looks up the primary account mapped to profile 0. The result is true only when that
            // account is non-empty and equals the current directedId.
            val primaryUserMappingType = MultipleAccountManager.PrimaryUserMappingType.createPrimaryMappingForProfile(0)
            val primaryDirectedId: String? = multipleAccountManager.getAccountForMapping(primaryUserMappingType)

            if (primaryDirectedId != null && primaryDirectedId.isNotEmpty() && primaryDirectedId == directedId) {
                return true
            }

            LOGGER.w("Not running in primary profile")
            return false
        }

    /**
     * Opened lazily in private mode on first use and shared by every cache read and write.
     */
    private val pref by lazy { context.getSharedPreferences(MAP_SHARED_PREF_KEY, Context.MODE_PRIVATE) }

    /**
     * Falls back to defaultValue in three cases: when no account exists, when MAP gives only its
     * own default, or when MAP gives no value. For example, if MAP returns a value of null and a
     * default of "X", the success counter gets 0.0 and defaultValue is returned. If MAP returns
     * "US", the counter gets 1.0 and "US" is returned.
     */
    private fun getCustomerAttributeValueFromMap(customerAttributeKey: String, defaultValue: String): String {
        var returnedValue: String = defaultValue
        if (mapAccountManager.account == null) {
            LOGGER.e("Can't retrieve $customerAttributeKey as directed id is null", true)
        } else {
            val customerAttributeStore =
                CustomerAttributeStore.getInstance(context)
            val customerAttributeBundle = customerAttributeStore.peekAttribute(
                mapAccountManager.account, customerAttributeKey
            )
            val defaultVal = customerAttributeBundle?.getString(
                "defaut_value_key"
            )
            val actualVal = customerAttributeBundle?.getString("value_key")

            LOGGER.d("Retrieved $customerAttributeKey=$actualVal from MAP along with $defaultVal default val")

            if (actualVal == null && defaultVal != null) {
                monitorMetricsRecorder.addCounter(
                    "AppstoreAlexaAndroidClient.Auth.MapApi.Success",
                    0.0
                )
                LOGGER.e("Map returned default value for $customerAttributeKey. Returning our own default value", true)
            } else {
                monitorMetricsRecorder.addCounter(
                    "AppstoreAlexaAndroidClient.Auth.MapApi.Success",
                    if (actualVal == null) 0.0 else 1.0
                )
                // The success counter is 1.0 only when MAP supplied an actual value.
                returnedValue = actualVal ?: defaultValue
            }
        }
        return returnedValue
    }

    /**
     * This reads the value from the SharedPreferences and asynchronously triggers a
     * prefetch of the customer attributes from MAP.
     */
    private fun getCachedAttributeValue(attributeKey: String): String {
        // Only PFM and COR are allowed. Any other key throws the exception that logBugsnagError
        // hands back.
        if (!CACHE_ATTR_DEFAULT_VALUES_MAP.keys.contains(attributeKey)) {
            throw LOGGER.logBugsnagError(
                IllegalArgumentException("Calling [getCachedAttributeValue] with a non-qualified attribute key: [$attributeKey]")
            )
        }
        // When the key has never been cached, this returns the UNKNOWN default for that attribute.
        val attributeValue = pref.getString(attributeKey, CACHE_ATTR_DEFAULT_VALUES_MAP[attributeKey])
        LOGGER.d("Using the cached [$attributeKey] value [$attributeValue]")
        // A new single-thread executor runs the prefetch off the caller's thread with forceCommit
        // set to true. shutdown still lets the queued task finish. The caller gets the old cached
        // value, and a refreshed value is only seen on a later read.
        val executor = Executors.newSingleThreadExecutor()
        executor.execute {
            LOGGER.d("Asynchronously pre-fetching customer attributes to cache")
            prefetchCustomerAttributesFromMAP(forceUpdate = false, forceCommit = true)
        }
        executor.shutdown()
        // Allowed keys always have a non-null default passed to getString above.
        return attributeValue!!
    }

    /**
     * A missing key reads as 0, so a fresh or cleared cache counts as expired. For example, if the
     * expiry is 1,000 and the current time is 2,000, the cache is expired.
     */
    private fun hasTTLExpired(): Boolean {
        val ttlPeriod = pref.getLong(KEY_TTL, 0L)
        val expired = ttlPeriod <= System.currentTimeMillis()
        LOGGER.d("Has the MAP Cache TTL expired? [$expired]")
        return expired
    }

    /**
     * Returns null when the device data store throws.
     */
    val deviceType: String? get() {
        val deviceDataStore = DeviceDataStore.getInstance(context)
        var deviceType: String? = null
        try {
            deviceType = deviceDataStore.getValue(DeviceDataKeys.getDeviceTypeKeyForPackage(context.packageName))
        } catch (e: DeviceDataStoreException) {
            LOGGER.e("Exception while trying to get device type from DeviceDataStore", e)
        }
        return deviceType
    }

    /**
     * Same pattern as deviceType but with a fixed key; it returns null on a store exception.
     */
    fun getDeviceSerial(): String? {
        val deviceDataStore = DeviceDataStore.getInstance(context)
        var deviceSerial: String? = null
        try {
            deviceSerial = deviceDataStore.getValue("Device Serial Number")
        } catch (e: DeviceDataStoreException) {
            LOGGER.e("Exception while trying to get device serial number from DeviceDataStore", e)
        }
        return deviceSerial
    }

    /**
     * Returns null when no account is registered. Otherwise it opens the connection with an OAuth
     * authentication method bound to the current account.
     */
    fun getAuthenticatedHttpURLConnection(url: URL): HttpURLConnection? {
        if (mapAccountManager.account == null) {
            LOGGER.e("NO account registered on device. Cannot create Authenticated HttpURLConnection")
            return null
        }

        val authFactory: com.amazon.identity.auth.device.api.AuthenticationMethodFactory =
            com.amazon.identity.auth.device.api.AuthenticationMethodFactory(context, mapAccountManager.account)
        val authMethod: com.amazon.identity.auth.device.api.AuthenticationMethod =
            authFactory.newAuthenticationMethod(com.amazon.identity.auth.device.api.AuthenticationType.OAuth)
        return com.amazon.identity.auth.device.api.AuthenticatedURLConnection.openConnection(url, authMethod)
    }

    /**
     * Fetch the values of the hard-coded attributes that are stored in MAP and cache them
     * into sharedPreference.
     * @param forceUpdate: force to write the keys to sharedPreference, but will still check with MAP
     *                     to see if the conditions are correct
     * @param forceCommit: force to commit for the shared preferences. Should only set to true
     *                     when calling from the asynchronous callback.
     */
    @Synchronized
    fun prefetchCustomerAttributesFromMAP(forceUpdate: Boolean = false, forceCommit: Boolean = false) {
        // Prevent sharedPreferences from being overwritten in the case that multiple calls to getAttr
        // before we can query MAP

        val cachedPFMValue = Marketplace.fromIdentityPFMNameToPFMEnum(pref.getString(
            "PFM",
            CACHE_ATTR_DEFAULT_VALUES_MAP["PFM"]
        )!!)
        // Both cached values are parsed before the decision below, so an UNKNOWN value for either
        // one forces a refresh.
        val cachedCORValue = Marketplace.fromPFMNameToPFMEnum(pref.getString(
            "COR",
            CACHE_ATTR_DEFAULT_VALUES_MAP["COR"]
        )!!)

        // Example: if the expiry is still in the future but the stored COR is UNKNOWN, the refresh
        // runs even though forceUpdate is false.
        if (forceUpdate || hasTTLExpired() || (
            cachedPFMValue == Marketplace.UNKNOWN
                || cachedCORValue == Marketplace.UNKNOWN
            )
        ) {
            // All values are collected before any write, so a failure on the second key leaves the
            // cache untouched. LinkedHashMap keeps the order PFM, then COR.
            val attributeToMapReturnedValueMap: MutableMap<String, String> = LinkedHashMap()

            for ((key, value) in CACHE_ATTR_DEFAULT_VALUES_MAP) {
                val mapReturnedValue = getCustomerAttributeValueFromMap(key, value)
                LOGGER.d("Key $key. Default value $value. Map provided value $mapReturnedValue")
                // A value equal to our default is treated as a failed MAP query. Nothing is
                // written and the expiry does not move, so the next call tries again.
                if (mapReturnedValue == value) {
                    monitorMetricsRecorder.addCounter("AppstoreAlexaAndroidClient.Auth.CacheUpdated", 0.0)
                    LOGGER.e(
                        "Return early. Not updating shared pref as MAP queries didn't " +
                            "go through. Returned value $mapReturnedValue",
                        true
                    )
                    return
                }
                attributeToMapReturnedValueMap[key] = mapReturnedValue
            }

            for ((key, value) in attributeToMapReturnedValueMap) {
                pref.writeString(key, value)
            }
            monitorMetricsRecorder.addCounter("AppstoreAlexaAndroidClient.Auth.CacheUpdated", 1.0)
            // The new expiry is the current time plus one day. For example, a current time of
            // 1,000 gives 86,401,000.
            pref.writeLong(KEY_TTL, System.currentTimeMillis() + TTL_PERIOD)

            // Commit is requested only when forceCommit is true, which the background prefetch in
            // getCachedAttributeValue passes.
            if (forceCommit) {
                pref.commit()
            }

            LOGGER.i("Reset the TTL Success", true)
        } else {
            // Reached when the cache is unexpired, both values are known, and no update was
            // forced.
            LOGGER.i("Not updating cache as the conditions have not met")
        }
    }

    /**
     * Invalidate caches for all customer attribute. This would cause us to fetch the latest
     * customer attributes value from MAP in the next request to [prefetchCustomerAttributesFromMAP].
     * Note: this should always be synchronous and not asynchronous. We need to make sure caches
     * have been cleared before making next [getCustomerAttributeValueFromMap] call.
     */
    fun invalidateCaches() {
        // Removes the expiry key too, so the next prefetch sees an expiry of 0 and UNKNOWN values,
        // and it refreshes. apply updates the in-memory preferences immediately and writes to disk
        // in the background.
        pref.edit().clear().apply()
    }
}
