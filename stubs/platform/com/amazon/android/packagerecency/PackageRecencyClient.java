/**
 * Stand-in for the device's package recency service client: keeps one receiver's filters and,
 * when the device reports a package in the foreground, sends that receiver an explicit
 * package recency broadcast if the package passes the filters. Not the real library.
 */
package com.amazon.android.packagerecency;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.util.Log;

import java.util.Arrays;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public final class PackageRecencyClient {

    private static final String TAG = "PackageRecencyClient";

    /** Action of the broadcast sent to the receiver. */
    private static final String ACTION_PACKAGE_RECENCY_NOTIFICATION =
            "com.amazon.action.PACKAGE_RECENCY_NOTIFICATION";

    /** String extra holding the foreground package's name. */
    private static final String EXTRA_PACKAGE_NAME = "packageName";

    private static ComponentName receiver;
    private static String[] includeFilters = new String[0];
    private static String[] excludeFilters = new String[0];

    private PackageRecencyClient() {
    }

    /**
     * Replaces the filters. Each filter is a regular expression over "package/class"; only its
     * package part (before the first '/', or the whole filter) is used, matched against the
     * package name. A package matching an include filter passes; otherwise a package matching an
     * exclude filter is dropped; a package matching neither passes.
     */
    public static synchronized void updatePackageRecencyFilters(
            ComponentName receiverComponent, String[] include, String[] exclude)
            throws RemoteException {
        receiver = receiverComponent;
        includeFilters = include == null ? new String[0] : include.clone();
        excludeFilters = exclude == null ? new String[0] : exclude.clone();
        Log.i(TAG, "Filters for " + receiverComponent + ": include "
                + Arrays.toString(includeFilters) + ", exclude "
                + Arrays.toString(excludeFilters));
    }

    /**
     * Called by the device (or a test) when a package comes to the foreground. If a receiver is
     * set and the package passes its filters, sends the receiver an explicit broadcast with action
     * com.amazon.action.PACKAGE_RECENCY_NOTIFICATION and the string extra "packageName".
     *
     * @return true if the broadcast was sent
     */
    public static boolean onPackageForeground(Context context, String packageName) {
        final ComponentName target;
        synchronized (PackageRecencyClient.class) {
            if (receiver == null || packageName == null || !passesFilters(packageName)) {
                return false;
            }
            target = receiver;
        }
        Intent intent = new Intent(ACTION_PACKAGE_RECENCY_NOTIFICATION);
        intent.setComponent(target);
        intent.putExtra(EXTRA_PACKAGE_NAME, packageName);
        context.sendBroadcast(intent);
        return true;
    }

    public static synchronized ComponentName getReceiver() {
        return receiver;
    }

    public static synchronized String[] getIncludeFilters() {
        return includeFilters.clone();
    }

    private static boolean passesFilters(String packageName) {
        if (matchesAny(includeFilters, packageName)) {
            return true;
        }
        return !matchesAny(excludeFilters, packageName);
    }

    private static boolean matchesAny(String[] filters, String packageName) {
        for (String filter : filters) {
            if (filter == null) {
                continue;
            }
            int slash = filter.indexOf('/');
            String packagePart = slash < 0 ? filter : filter.substring(0, slash);
            try {
                if (Pattern.matches(packagePart, packageName)) {
                    return true;
                }
            } catch (PatternSyntaxException e) {
                Log.w(TAG, "Ignoring invalid filter " + filter);
            }
        }
        return false;
    }
}
