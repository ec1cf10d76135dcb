/*
 * Reads the host app's package name from the Context and its version from PackageManager; if the
 * package lookup throws NameNotFoundException, the version is returned as "Unknown".
 */
package com.amazon.alexa.hint.client.impressions;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class DefaultPackageInfoRetriever implements PackageInfoRetriever {
    private static final String UNKNOWN = "Unknown";
    @Override
    public String getPackageName(Context context) {
        return context.getPackageName();
    }

    @Override
    public String getPackageVersion(Context context) {
        String versionName = UNKNOWN;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    getPackageName(context), 0);
            // Version name and code are joined with no separator, so name 2.1 and code 15 give
            // 2.115.
            versionName = packageInfo.versionName + packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException ignore) {
            // If package info can't be retrieved, package version is Unknown
        }
        return versionName;
    }
}
