package com.amazon.aca.avt.extensions

import android.content.Intent
import com.amazon.aca.avt.intent.IntentConst

/**
 * Extension property to check if intent is for app launch
 */
public val Intent.isAppLaunchAction: Boolean
    get() = action == IntentConst.INTENT_ACTION_APP_LAUNCH

/**
 * Extension property to retrieve package name from the intent
 * for App launch
 */
public val Intent.appLaunchPackageName: String?
    get() = getStringExtra(IntentConst.INTENT_EXTRA_KEY_PACKAGE_NAME)
