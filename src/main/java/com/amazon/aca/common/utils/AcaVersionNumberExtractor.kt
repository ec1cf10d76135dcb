package com.amazon.aca.common.utils

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.support.annotation.VisibleForTesting
import com.amazon.aca.common.logging.Logger
import java.util.regex.Pattern

object AcaVersionNumberExtractor {
    private val LOGGER = Logger.getLogger(AcaVersionNumberExtractor::class.java)

    @VisibleForTesting
    const val DEFAULT_VERSION_NUMBER = "1.0.0.0"

    private val WEB_LAB_APP_VERSION_REGEX_PATTERN = Pattern.compile("^(\\d+\\.)*\\d+$")

    /**
     * Returns the version taken from the package's version name if there is one, and the
     * default value if it is not available.
     *
     * @param context    Context
     * @return String of the version
     */
    fun getAcaVersionString(context: Context): String {
        val appPackageName = context.getPackageName()
        val packageMgr = context.getPackageManager()
        if (packageMgr != null) {
            try {
                val pInfo: PackageInfo? = packageMgr.getPackageInfo(appPackageName, 0)
                if (pInfo != null) {
                    val fullVersionName = pInfo.versionName
                    if (fullVersionName != null && fullVersionName.isNotEmpty()) {
                        // Takes the segment after the first hyphen, e.g. a version name
                        // "1.2-3.4.5-beta" yields "3.4.5"; a name without a hyphen gives the default.
                        val webLabVersion = fullVersionName.split("-").getOrElse(1) { "" }
                        // Only dot-separated runs of digits pass, e.g. "3.4.5" or "7"; "3.4b" or
                        // "3..4" fall back to the default.
                        if (WEB_LAB_APP_VERSION_REGEX_PATTERN.matcher(webLabVersion).matches()) {
                            return webLabVersion
                        }
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                LOGGER.d("Package not found")
            }
        }
        // Reached when there is no package manager, no package info, or an empty or non-matching
        // version name.
        return DEFAULT_VERSION_NUMBER
    }
}
