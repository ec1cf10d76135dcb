/*
 * Wraps one private SharedPreferences file, named from the caller's prefix plus avt_global_config,
 * which holds the sync interval, retry backoff, app launch service TTL and last sync time. Each
 * getter takes a default that is returned when the key is absent, and the setters write through
 * apply.
 */
package com.amazon.aca.avt.persistence

import android.content.Context
import android.content.SharedPreferences

import com.amazon.aca.common.logging.Logger

class SharedPrefProvider(
        private val context: Context,
        private val sharedPrefNamePrefix: String
        ) {
    /**
     * The file is opened lazily on first access, so constructing the provider does no preference
     * work; for example, prefix com.x gives the file com.x.avt_global_config.
     */
    private val globalSharedPref: SharedPreferences by lazy {
        val sharePrefName = "$sharedPrefNamePrefix.$GLOBAL_SHARED_PREF_SUFFIX"
        LOGGER.d("global share pref name: $sharePrefName")
        context.getSharedPreferences(
                sharePrefName,
                Context.MODE_PRIVATE)
    }

    /**
     * Lets callers tell a stored interval from the default, which getPeriodicSyncIntervalMillis
     * alone cannot show.
     */
    fun hasPeriodicSyncIntervalMillis(): Boolean{
        return globalSharedPref.contains(KEY_PERIODIC_SYNC_INTERVAL_MILLIS)
    }

    fun getPeriodicSyncIntervalMillis(defaultValue: Long): Long {
        return globalSharedPref.getLong(KEY_PERIODIC_SYNC_INTERVAL_MILLIS, defaultValue)
    }

    fun getPeriodicSyncInitialBackoffMillis(defaultValue: Long): Long {
        return globalSharedPref.getLong(KEY_PERIODIC_SYNC_INITIAL_BACKOFF_MILLIS, defaultValue)
    }

    fun getAppLaunchServiceTTLMillis(defaultValue: Long): Long {
        return globalSharedPref.getLong(KEY_APP_LAUNCH_SERVICE_TTL_MILLIS, defaultValue)
    }

    /**
     * Writes all three values through one editor, so readers in this process see them change
     * together; apply returns before the disk write finishes.
     */
    fun setGlobalConfig(syncRepeatIntervalMillis: Long, syncRetryIntervalMillis: Long, appLaunchServiceTTL: Long) {
        val editor = globalSharedPref.edit()
        editor.putLong(KEY_PERIODIC_SYNC_INTERVAL_MILLIS, syncRepeatIntervalMillis)
        editor.putLong(KEY_PERIODIC_SYNC_INITIAL_BACKOFF_MILLIS, syncRetryIntervalMillis)
        editor.putLong(KEY_APP_LAUNCH_SERVICE_TTL_MILLIS, appLaunchServiceTTL)
        editor.apply()
    }

    fun clearGlobalConfigs() {
        LOGGER.i("clearing global configs")
        // Removes every key in the file, including lastSyncTimeMillis, not only the three config
        // values.
        globalSharedPref.edit().clear().apply()
    }

    fun getLastSyncTimeMillis(defaultValue: Long) = globalSharedPref.getLong(LAST_SYNC_TIME_MILLIS, defaultValue)

    fun setLastSyncTimeMillis(value: Long) {
        globalSharedPref.edit().putLong(LAST_SYNC_TIME_MILLIS, value).apply()
    }

    companion object {
        private const val GLOBAL_SHARED_PREF_SUFFIX = "avt_global_config"
        private const val KEY_PERIODIC_SYNC_INTERVAL_MILLIS = "periodicSyncIntervalMillis"
        private const val KEY_PERIODIC_SYNC_INITIAL_BACKOFF_MILLIS = "periodicSyncInitialBackoffMillis"
        private const val KEY_APP_LAUNCH_SERVICE_TTL_MILLIS = "appLaunchServiceTTLMillis"
        private const val LAST_SYNC_TIME_MILLIS = "lastSyncTimeMillis"
        private val LOGGER = Logger.getLogger(SharedPrefProvider::class.java)
    }
}
