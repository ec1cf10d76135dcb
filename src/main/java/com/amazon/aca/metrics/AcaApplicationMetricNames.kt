/*
 * Holds compile-time metric name strings, each built as a shared prefix, a component segment and a
 * measure or outcome, joined by dots.
 */
package com.amazon.aca.metrics

/**
 * This class declares metric name constants for the metrics under the
 * "AcaApplication" prefix.
 */
object AcaApplicationMetricNames {
    /**
     * Private, so callers see only the full names, such as AUTHENTICATION_SYNC_SUCCESS, which
     * resolves to "AcaApplication.AuthenticationSyncAdapter.Success".
     */
    private const val PREFIX = "AcaApplication"
    const val AUTHENTICATION_SYNC_SUCCESS = "$PREFIX.AuthenticationSyncAdapter.Success"
    const val COR_PFM_CHANGED_CLEAR_CUES_HINTS_DB = "$PREFIX.CorPfmChanged.ClearCuesHints"
    const val ACCOUNT_DEREGISTERED_CLEAR_CUES_HINTS_DB = "$PREFIX.AccountDeregistered.ClearCuesHints"
    const val MAP_ATTRS_PREFETCH_LATENCY = "$PREFIX.MapAttrsPrefetch.Latency"
    const val MAP_INIT_LATENCY = "$PREFIX.MapInit.Latency"
    const val BUGSNAG_INIT_LATENCY = "$PREFIX.BugsnagInit.Latency"
    const val BUGSNAG_NOT_INITIALIZED = "$PREFIX.BugsnagInit.NotInitialized"
    const val APPLICATION_INIT = "$PREFIX.Init"
}
