/*
 * Gives one access point to AVT configuration storage: per-app configs go through AppConfigDao,
 * while global sync timing, the app-launch service TTL and the last sync time are held in
 * SharedPrefProvider. updateAppConfigs replaces app configs as a whole, and setGlobalConfig stores
 * the global values. Readers pass fixed fallback values to the preference getters. hasConfig
 * checks only whether a periodic sync interval is stored, so it reflects the global settings, not
 * the app configs.
 */
package com.amazon.aca.avt.configuration

import com.amazon.aca.avt.configuration.model.AVTSyncConfig
import com.amazon.aca.avt.configuration.model.AppConfig
import com.amazon.aca.avt.configuration.model.IGlobalConfigResponse
import com.amazon.aca.avt.persistence.AppConfigDao
import com.amazon.aca.avt.persistence.SharedPrefProvider
import com.amazon.aca.common.enums.Weblab

import javax.inject.Inject

class ConfigurationProvider @Inject constructor(
    private val sharedPrefProvider: SharedPrefProvider,
    private val appConfigDao: AppConfigDao
) {
    companion object {
        /**
         * Fallback of 30,000 ms, or 30 seconds, passed when reading the TTL.
         */
        const val DEFAULT_APP_LAUNCH_SERVICE_TTL_MILLIS = 30000L
    }

    fun getAppConfig(packageName: String): AppConfig? {
        return appConfigDao.getAppConfig(packageName)
    }

    fun updateAppConfigs(appConfigs: List<AppConfig>) {
        appConfigDao.deleteAndInsertAll(appConfigs)
    }

    fun getAllWeblabNames(): List<Weblab> {
        return appConfigDao.getAllWeblabNames()
    }

    fun hasConfig(): Boolean {
        return sharedPrefProvider.hasPeriodicSyncIntervalMillis()
    }

    /**
     * Rebuilt on every read, so values written by setGlobalConfig are picked up without caching.
     */
    val syncConfig: AVTSyncConfig get() {
        // Defaults: one day sync interval, five minutes initial backoff
        return AVTSyncConfig(
            sharedPrefProvider.getPeriodicSyncIntervalMillis(AVTSyncConfig.SYNC_CONFIG_SYNC_REPEAT_INTERVAL_MILLIS),
            sharedPrefProvider.getPeriodicSyncInitialBackoffMillis(AVTSyncConfig.SYNC_CONFIG_SYNC_RETRY_INTERVAL_MILLIS)
        )
    }

    val appLaunchServiceTTL: Long get() {
        return sharedPrefProvider.getAppLaunchServiceTTLMillis(DEFAULT_APP_LAUNCH_SERVICE_TTL_MILLIS)
    }

    fun setGlobalConfig(response: IGlobalConfigResponse) {
        sharedPrefProvider.setGlobalConfig(
            response.syncRepeatIntervalMillis,
            response.syncRetryIntervalMillis,
            response.appLaunchServiceTTL
        )
    }

    fun clearAppConfigs() {
        appConfigDao.deleteAll()
    }

    fun clearGlobalConfig() {
        sharedPrefProvider.clearGlobalConfigs()
    }

    fun getWhitelistedPackageNames(): List<String> = appConfigDao.getAllPackageNames()

    /**
     * Passes 0 as the fallback, following the same default-argument pattern as the other getters.
     */
    fun getLastSyncTimeMillis(): Long {
        return sharedPrefProvider.getLastSyncTimeMillis(0)
    }

    fun setLastSyncTimeMillis(value: Long) {
        sharedPrefProvider.setLastSyncTimeMillis(value)
    }
}
