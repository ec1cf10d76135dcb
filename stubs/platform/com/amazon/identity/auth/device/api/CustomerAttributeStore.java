package com.amazon.identity.auth.device.api;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the platform's sign-in (MAP) library: customer attributes of the signed-in account
 * (e.g. "PFM" = marketplace id, "COR" = country code). A result bundle holds the value under
 * "value_key". Values are set with {@link #setAttribute(String, String)} and are served only for
 * the signed-in account; otherwise results are empty. Not the real library.
 */
public class CustomerAttributeStore {

    static final String KEY_VALUE = "value_key";
    private static final String KEY_DEFAULT_VALUE = "defaut_value_key";

    private static final CustomerAttributeStore INSTANCE = new CustomerAttributeStore();
    private static final Map<String, String> sAttributes = new ConcurrentHashMap<String, String>();

    private CustomerAttributeStore() {
    }

    public static CustomerAttributeStore getInstance(Context context) {
        return INSTANCE;
    }

    /** Sets an attribute of the signed-in account; a null value removes it. */
    public static void setAttribute(String key, String value) {
        if (value == null) {
            sAttributes.remove(key);
        } else {
            sAttributes.put(key, value);
        }
    }

    /**
     * @return a bundle holding the attribute under "value_key", or an empty bundle when the
     *         account is not the signed-in one or the attribute is not set
     */
    public Bundle peekAttribute(String account, String key) {
        Bundle result = new Bundle();
        String value = lookup(account, key);
        if (value != null) {
            result.putString(KEY_VALUE, value);
        }
        return result;
    }

    /**
     * Calls back at once: onSuccess with the same bundle peekAttribute gives, or onError when the
     * account is not the signed-in one or the attribute is not set.
     */
    public MAPFuture<Bundle> getAttribute(String account, String key, Callback callback) {
        return MAPFuture.answer(lookup(account, key), "ATTRIBUTE_NOT_AVAILABLE",
                "No attribute " + key + " for account " + account, callback);
    }

    /** @return the bundle's value, else its default value, else null (also for a null bundle). */
    public static String getValueOrAttributeDefault(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        String value = bundle.getString(KEY_VALUE);
        return value != null ? value : bundle.getString(KEY_DEFAULT_VALUE);
    }

    private static String lookup(String account, String key) {
        if (key == null || !MAPAccountManager.isSignedIn(account)) {
            return null;
        }
        return sAttributes.get(key);
    }
}
