/*
 * Holds the metric name strings for locale tracking and configuration sync, each built at compile
 * time as "ConfigSync." plus a suffix; for example, LOCALE_CHANGED becomes
 * ConfigSync.LocaleChanged.
 */
package com.amazon.aca.avt.metrics

object ConfigSyncMetrics {
    private const val PREFIX = "ConfigSync"

    // Locale information
    const val LOCALE_CHANGED = "$PREFIX." + "LocaleChanged"
    const val ALEXA_LOCALE_CHANGE = "$PREFIX." + "AlexaLocaleChange"
    const val ALEXA_LOCALE_OBSERVER_CHANGE = "$PREFIX." + "AlexaLocaleObserverChange"
    const val ALEXA_LOCALE_LOADER = "$PREFIX." + "AlexaLocaleLoader"
    const val ALEXA_LOCALE_LISTENER = "$PREFIX." + "AlexaLocaleListener"
    const val ALEXA_LOCALE_LISTENER_SUCCESS = "$PREFIX." + "AlexaLocaleSuccess"
    const val ALEXA_LOCALE_LISTENER_EXCEPTION = "$PREFIX." + "AlexaLocaleListenerException"
    const val ALEXA_LOCALE_LISTENER_CURSOR_NULL = "$PREFIX." + "AlexaLocaleListenerCursorNUll"
    const val UPDATE_DB_LATENCY = "$PREFIX." + "UpdateDB.Latency"
    const val ALEXA_LOCALE_TO_LOCALE_OBJECT_PARSE_ERROR = "$PREFIX." + "AlexaLocaletoLocaleObjectParseError"

    // AVT config sync metrics
    const val AVT_CONFIG_FORCE_SYNC = "$PREFIX." + "AVTSync.Forced"
    const val AVT_CONFIG_PERIODIC_SYNC = "$PREFIX." + "AVTSync.Periodic"
    const val SYNC_TRIGGER = "$PREFIX." + "Sync.Trigger"
    const val SYNC_SUCCESS = "$PREFIX." + "Sync.Success"
    const val SYNC_SKIPPED = "$PREFIX." + "Sync.Skipped"

    /**
     * The braces form gives the same "ConfigSync." prefix as the concatenated entries above, and
     * both forms are compile-time constants.
     */
    const val UNKNOWN_PFM = "${PREFIX}.UnknownPFM"
    const val DLS_NOT_SUPPORTED = "${PREFIX}.DLSNotSupported"
    const val UNSUPPORTED_PFM = "${PREFIX}.UnsupportedPFM"

    /**
     * Unlike every other constant here, this one carries no ConfigSync prefix, so its value is
     * exactly UNKNOWN_DEVICE.
     */
    const val UNKNOWN_DEVICE = "UNKNOWN_DEVICE"
}
