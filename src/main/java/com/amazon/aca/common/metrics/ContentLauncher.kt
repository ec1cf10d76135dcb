/*
 * Metric names for launching content: deeplink success split by route, deeplink errors, detail
 * page launches, and missing or unresolvable intent inputs.
 */
package com.amazon.aca.common.metrics

/**
 * Class that defines keys used to identify metrics used in ContentLauncher.
 */
object ContentLauncher {
    private const val PREFIX = "AppstoreAlexaAndroidClient.ContentLauncher"
    const val LAUNCH_DEEPLINK_SUCCESS_MBS_ROUTE = "$PREFIX.launchDlSuccess.MBS"
    const val LAUNCH_DEEPLINK_SUCCESS_INTENT_DL_ROUTE = "$PREFIX.launchDlSuccess.IntentDeeplink"
    const val LAUNCH_DEEPLINK_ERROR = "$PREFIX.launchDlError"
    const val LAUNCH_DETAIL_PAGE = "$PREFIX.launchAppDetailPage"
    const val MISSING_INTENT_DATA = "$PREFIX.missingIntentData"
    const val MISSING_INTENT_EXTRA = "$PREFIX.missingIntentExtra"
    const val MISSING_ACCOUNT = "$PREFIX.missingAccount"
    /**
     * This is a format template, not a final name, so the %s must be filled in; for example,
     * String.format(MISSING_VALID_APP, "x") gives
     * "AppstoreAlexaAndroidClient.ContentLauncher.missingValidApp.x".
     */
    const val MISSING_VALID_APP = "$PREFIX.missingValidApp.%s"
    const val ERROR_CREATING_INTENT = "$PREFIX.errorCreatingIntent"
    const val UNABLE_TO_RESOLVE_INTENT = "$PREFIX.unableToResolveIntent"
}
