/*
 * Reads Android system properties through reflection on the hidden SystemProperties class and
 * exposes two of them as strings. Each public getter passes a fixed key to parseSetting, which
 * calls getSystemProperty and substitutes an empty-string default when the result is null or
 * empty, so callers never receive null.
 */
package com.amazon.alexa.hint.client.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;

public class SettingsUtil {
    static final String TAG = SettingsUtil.class.getSimpleName();

    public static final String ALEXA_HINT_SERVICE_URL_PROP = "alexa.hintServiceUrl";
    public static final String SCL_HOST_PROP = "persist.amazon.scl.host";

    private SettingsUtil() {}

    public static String getHintServiceUrl() {
        return parseSetting(ALEXA_HINT_SERVICE_URL_PROP, "");
    }

    public static String getSclHost() {
        return parseSetting(SettingsUtil.SCL_HOST_PROP, "");
    }

    private static String parseSetting(String key, String defaultValue) {
        String value = null;
        // The length check only logs a warning and the read still goes ahead. Both keys defined
        // here are under the limit, at 20 and 23 characters.
        if(key.length() >= 32) {
            Log.w(TAG, "Attempting to read a property that can never be set <" +key+
                    ">, 31 characters or less are required");
        }
        value = getSystemProperty(key);
        // This catches the null that getSystemProperty returns when the property is unset or the
        // read fails. It also catches an empty string.
        if (TextUtils.isEmpty(value)) {
            value = defaultValue;
        }
        return value;

    }

    // Reads android.os.SystemProperties via reflection; returns null if unset or unreadable
    @SuppressLint("PrivateApi")
    private static String getSystemProperty(String key) {
        String value = null;
        try {
            @SuppressWarnings("rawtypes")
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Class[] classParam = new Class[] {String.class};
            Method getString = systemPropertiesClass.getMethod("get", classParam);
            Object[] param = new Object[] {key};
            // The class object is passed as the receiver, but get is static, so Method.invoke
            // ignores it.
            value = (String) getString.invoke(systemPropertiesClass, param);
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        } catch (Exception e) {
            Log.e(TAG, "Couldn't fetch system property", e);
        }
        return null;
    }

}
