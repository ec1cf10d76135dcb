package com.amazon.identity.auth.device.api;

/**
 * Stand-in for the platform's sign-in (MAP) library: names of token keys. Not the real library.
 */
public final class TokenKeys {

    private TokenKeys() {
    }

    /** @return the key of the access token for the given package (null for a null package). */
    public static String getAccessTokenKeyForPackage(String packageName) {
        return packageName == null ? null : "access_token." + packageName;
    }
}
