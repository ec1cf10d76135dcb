/*
 * Exposes any Context's activity service as an AmazonActivityManager, throwing
 * IllegalStateException when the returned service is not that type.
 */
package com.amazon.aca.common.extensions

import amazon.app.AmazonActivityManager
import android.content.Context

val Context.amazonActivityManager: AmazonActivityManager
    get() = this.getSystemService(Context.ACTIVITY_SERVICE) as? AmazonActivityManager
        ?: throw IllegalStateException("Cannot find AmazonActivityManager in context. Is it FireOS?")
