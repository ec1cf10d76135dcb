package com.amazon.aca.avt.extensions

import android.content.Intent

/**
 * Extension property to check if intent is for app launch
 */
public val Intent.isAppLaunchAction: Boolean
    get() = action == "com.amazon.action.PACKAGE_RECENCY_NOTIFICATION"

/**
 * Extension property to retrieve package name from the intent
 * for App launch
 */
public val Intent.appLaunchPackageName: String?
    get() = getStringExtra("packageName")
