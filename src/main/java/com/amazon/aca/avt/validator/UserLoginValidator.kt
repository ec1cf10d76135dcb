/*
 * Decides whether the user counts as logged in for a given package, based on a LoginProvider
 * value. NONE always passes, and UNKNOWN reports an error to Bugsnag and fails. COMRADE queries a
 * content provider at a fixed URI and reads the status of the row whose packageName column
 * matches. A null cursor, a thrown exception or no matching row each yield false rather than an
 * exception.
 */
package com.amazon.aca.avt.validator

import android.content.Context
import android.net.Uri
import android.support.annotation.VisibleForTesting
import com.amazon.aca.avt.bugsnag.AVTBugsnagMetadata
import com.amazon.aca.avt.configuration.model.LoginProvider
import com.amazon.aca.common.bugsnag.BugsnagMetadata
import com.amazon.aca.common.logging.Logger
import com.amazon.aca.common.logging.logBugsnagError
import javax.inject.Inject

class UserLoginValidator @Inject constructor(val context: Context) {
    fun isUserLoginValid(packageName: String, loginProvider: LoginProvider): Boolean {
        return when (loginProvider) {
            LoginProvider.NONE -> true
            LoginProvider.COMRADE -> isUserLoggedInComrade(packageName)
            // The result of logBugsnagError is dropped by let { false }, so an unrecognised
            // provider is reported and then treated as not logged in.
            LoginProvider.UNKNOWN ->
                LOGGER.logBugsnagError(
                    RuntimeException("Incorrect user login provider string"),
                    AVTBugsnagMetadata.Builder()
                        .withMetadata(COMRADE_PACKAGE_NAME_COLUMN, packageName)
                        .withMetadata("loginProviderString", loginProvider)
                        .build()
                ).let { false }
        }
    }

    private fun isUserLoggedInComrade(packageName: String): Boolean {
        val comradeUri = Uri.parse(COMRADE_URI_STRING)
        return try {
            // use closes the cursor even on the early returns inside it; a null cursor falls to
            // the elvis branch, which logs and returns false.
            context.contentResolver.query(comradeUri, null, null, null, null)?.use {
                while (it.moveToNext()) {
                    // The first row whose package matches decides the result, and later rows with
                    // the same package are never read.
                    if (it.getString(it.getColumnIndex(COMRADE_PACKAGE_NAME_COLUMN)) == packageName) {
                        // Only the exact string "true" counts, so any other status, including
                        // null, gives false; this return leaves the whole function.
                        return it.getString(it.getColumnIndex(COMRADE_STATUS_COLUMN)) == COMRADE_TRUE_STATUS
                    }
                }
                // The cursor was read to the end without a matching package.
                return false
            } ?: LOGGER.e("Unable to query Comrade").let { false }
        } catch (e: Exception) {
            // Any exception from the query or the column reads ends here, is reported with the
            // package name and returns false.
            LOGGER.logBugsnagError(
                e,
                "Exception in comrade login provider",
                AVTBugsnagMetadata.Builder()
                    .withMetadata(COMRADE_PACKAGE_NAME_COLUMN, packageName)
                    .withMetadata("loginProviderString", LoginProvider.COMRADE)
                    .build()
            )
            false
        }
    }

    companion object {
        private val LOGGER = Logger.getLogger(UserLoginValidator::class.java)

        @VisibleForTesting
        const val COMRADE_URI_STRING = "content://com.amazon.tv.launcher.comrades/status"
        @VisibleForTesting
        const val COMRADE_STATUS_COLUMN = "status"
        @VisibleForTesting
        const val COMRADE_PACKAGE_NAME_COLUMN = "packageName"
        @VisibleForTesting
        const val COMRADE_TRUE_STATUS = "true"
    }
}
