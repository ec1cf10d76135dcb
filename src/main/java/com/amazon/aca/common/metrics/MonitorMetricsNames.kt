/*
 * Builds the metric-name strings used across the client, each one the fixed program name, then a
 * component prefix, then a dotted event path. The private prefixes end in a dot, so each public
 * name is the prefix plus a suffix with no separator added. All values are compile-time constants,
 * so they can be used in annotations and in when branches.
 */
package com.amazon.aca.common.metrics

/**
 * Root of every name here and in the metric objects. MonitorMetricsLogger passes metric names
 * through unchanged, so changing this renames every emitted metric.
 */
const val PROGRAM_NAME = "AppstoreAlexaAndroidClient"

//======================LiveCard Monitor Metric ==========================
/* LiveCardsContentProvider */
private const val LIVE_CARDS_CONTENT_PROVIDER_PREFIX = "$PROGRAM_NAME.LiveCardsContentProvider."
/**
 * The braces are needed because the suffix starts with letters: written as
 * $LIVE_CARDS_CONTENT_PROVIDER_PREFIXGetType, Kotlin would look for a constant with that longer
 * name. This resolves to
 * AppstoreAlexaAndroidClient.LiveCardsContentProvider.GetType.UriMatcher.InvalidId.
 */
const val LIVE_CARDS_CONTENT_PROVIDER_GET_TYPE_URI_MATCHER_INVALID_ID = "${LIVE_CARDS_CONTENT_PROVIDER_PREFIX}GetType.UriMatcher.InvalidId"
const val LIVE_CARDS_CONTENT_PROVIDER_GET_TYPE_SUCCESS = "${LIVE_CARDS_CONTENT_PROVIDER_PREFIX}GetType.Success"

/* Periodic jobs */
const val TOTAL_PERIODIC_JOBS_COUNT = "$PROGRAM_NAME.PeriodicJobCount"
/**
 * Template with one %s slot, meant for String.format. For example, a job named Sync gives
 * AppstoreAlexaAndroidClient.PeriodicJobName.Sync. If it is passed unformatted, the literal %s
 * stays in the name.
 */
const val TOTAL_PERIODIC_JOB_NAME = "$PROGRAM_NAME.PeriodicJobName.%s"

/* LiveCardsContentRemover */
private const val LIVE_CARDS_CONTENT_REMOVER_PREFIX = "$PROGRAM_NAME.LiveCardsContentRemover."
const val LIVE_CARDS_CONTENT_REMOVER_DELETE_ARCUS_MISSING_APP = "${LIVE_CARDS_CONTENT_REMOVER_PREFIX}Delete.Arcus.MissingApp"
const val LIVE_CARDS_CONTENT_REMOVER_DELETE_SUPPRESS = "${LIVE_CARDS_CONTENT_REMOVER_PREFIX}Delete.Suppress"
const val LIVE_CARDS_CONTENT_REMOVER_LC_DB_DELETE_HEALTH = "${LIVE_CARDS_CONTENT_REMOVER_PREFIX}LcDbDelete.Health"

/* LiveCardsDeeplinkActivity */
private const val LIVE_CARDS_DEEPLINK_ACTIVITY_PREFIX = "$PROGRAM_NAME.LiveCardsDeeplinkActivity."
/**
 * Resolves to the QueryObjectId.Null path under the activity prefix, and that text is what the
 * metrics backend receives, whatever the constant is called.
 */
const val LIVE_CARDS_DEEPLINK_ACTIVITY_CANNOT_LAUNCH_APP = "${LIVE_CARDS_DEEPLINK_ACTIVITY_PREFIX}QueryObjectId.Null"
const val LIVE_CARDS_DEEPLINK_ACTIVITY_LC_QUERY_SUCCESS =	"${LIVE_CARDS_DEEPLINK_ACTIVITY_PREFIX}LCQuery.Success"
const val LIVE_CARDS_DEEPLINK_ACTIVITY_LC_QUERY_PENDING_INTENT_NULL = "${LIVE_CARDS_DEEPLINK_ACTIVITY_PREFIX}LCQuery.PendingIntent.Null"
const val LIVE_CARDS_DEEPLINK_ACTIVITY_LAUNCH_APP_INTENT_NULL = "${LIVE_CARDS_DEEPLINK_ACTIVITY_PREFIX}LaunchAppIntent.Null"
const val LIVE_CARDS_DEEPLINK_ACTIVITY_LC_QUERY_CURSOR_NULL = "${LIVE_CARDS_DEEPLINK_ACTIVITY_PREFIX}LCQuery.Cursor.Null"
const val LIVE_CARDS_DEEPLINK_ACTIVITY_LC_QUERY_CONTENT_BUNDLE_NULL = "${LIVE_CARDS_DEEPLINK_ACTIVITY_PREFIX}LCQuery.ContentBundle.Null"

//SortableLiveCard
private const val SORTABLE_LIVE_CARD_PREFIX = "$PROGRAM_NAME.SortableLiveCard."
const val LIVE_CARDS_SORT_LATENCY = "${SORTABLE_LIVE_CARD_PREFIX}Sort.Latency"

//LiveCardsState
private const val LIVE_CARDS_STATE_PREFIX = "$PROGRAM_NAME.LiveCardsState."
/**
 * WL_T1 and WL_C each split into an initialized and a not-initialized name, which gives four
 * distinct metric names for the two groups.
 */
const val LIVE_CARDS_STATE_WEBLAB_T1_LC_INITIALIZED = "${LIVE_CARDS_STATE_PREFIX}WL_T1.Initialized"
const val LIVE_CARDS_STATE_WEBLAB_T1_LC_NOT_INITIALIZED = "${LIVE_CARDS_STATE_PREFIX}WL_T1.Not_Initialized"
const val LIVE_CARDS_STATE_WEBLAB_C_LC_INITIALIZED = "${LIVE_CARDS_STATE_PREFIX}WL_C.Initialized"
const val LIVE_CARDS_STATE_WEBLAB_C_LC_NOT_INITIALIZED = "${LIVE_CARDS_STATE_PREFIX}WL_C.Not_Initialized"

//Sync Configuration
private const val SYNC_CONFIGURATION_PREFIX = "$PROGRAM_NAME.SyncConfiguration."
const val SYNC_CONFIGURATION_DESERIALIZE_JSON_SUCCESS = "${SYNC_CONFIGURATION_PREFIX}DeserializeJson.Success"

//Live Cards Backend Configuration
private const val LIVE_CARDS_BACKEND_CONFIGURATION_PREFIX = "$PROGRAM_NAME.LiveCardsBackendConfiguration."
const val LIVE_CARDS_BACKEND_CONFIGURATION_DESERIALIZE_JSON_SUCCESS = "${LIVE_CARDS_BACKEND_CONFIGURATION_PREFIX}DeserializeJson.Success"

//PackageChangeService
private const val PACKAGE_CHANGE_SERVICE_PREFIX = "$PROGRAM_NAME.PackageChangeService."
const val PACKAGE_CHANGE_SERVICE_HEALTH = "${PACKAGE_CHANGE_SERVICE_PREFIX}Health"
const val PACKAGE_CHANGE_SERVICE_PACKAGE_REMOVED = "${PACKAGE_CHANGE_SERVICE_PREFIX}Package.Removed"
const val PACKAGE_CHANGE_SERVICE_PACKAGE_ADDED = "${PACKAGE_CHANGE_SERVICE_PREFIX}Package.Added"
const val PACKAGE_CHANGE_SERVICE_PACKAGE_REPLACED = "${PACKAGE_CHANGE_SERVICE_PREFIX}Package.Replaced"
const val PACKAGE_CHANGE_SERVICE_APP_UNINITIALIZED = "${PACKAGE_CHANGE_SERVICE_PREFIX}Application.Uninitialized"
