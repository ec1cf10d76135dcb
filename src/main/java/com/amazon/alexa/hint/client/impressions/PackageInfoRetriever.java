package com.amazon.alexa.hint.client.impressions;

import android.content.Context;

/**
 * Supplies the package name and version of the app hosting the Hint Client. Used to fill the
 * client package fields of hint and impression requests when the caller left them unset.
 */
public interface PackageInfoRetriever {

    /**
     * @param context the Context of the hosting app
     * @return the package name of the hosting app
     */
    String getPackageName(Context context);

    /**
     * @param context the Context of the hosting app
     * @return the version of the hosting app
     */
    String getPackageVersion(Context context);
}
