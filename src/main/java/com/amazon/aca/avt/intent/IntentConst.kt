/*
 * Holds the action string and extra key for the package-recency app-launch intent.
 */
package com.amazon.aca.avt.intent

object IntentConst {
    const val INTENT_ACTION_APP_LAUNCH = "com.amazon.action.PACKAGE_RECENCY_NOTIFICATION"
    const val INTENT_EXTRA_KEY_PACKAGE_NAME = "packageName"
}
