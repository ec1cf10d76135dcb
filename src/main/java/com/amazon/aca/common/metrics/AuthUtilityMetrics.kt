/*
 * Auth metric names, prefixed with "AppstoreAlexaAndroidClient.Auth" rather than with the object's
 * own name.
 */
package com.amazon.aca.common.metrics

object AuthUtilityMetrics {
    private const val PREFIX = "AppstoreAlexaAndroidClient.Auth"

    const val CACHE_UPDATE = "$PREFIX.CacheUpdated"
    const val MAP_API_SUCCESS = "$PREFIX.MapApi.Success"
}
