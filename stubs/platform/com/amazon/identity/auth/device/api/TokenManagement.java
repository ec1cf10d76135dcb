package com.amazon.identity.auth.device.api;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the platform's sign-in (MAP) library: hands out the signed-in account's access
 * token, which is set with {@link #setToken(String)}. Not the real library.
 */
public class TokenManagement {


    private static volatile String sToken;

    public TokenManagement(Context context) {
    }

    /** Sets the signed-in account's access token; null removes it. */
    public static void setToken(String token) {
        sToken = token;
    }

    /** The token for the given account, or null when it is not the signed-in one or no token is set. */
    static String tokenFor(String account) {
        return MAPAccountManager.isSignedIn(account) ? sToken : null;
    }

    /**
     * @return a future whose get() gives {"value_key": token}, or throws
     *         {@link MAPCallbackErrorException} when the account is not the signed-in one or has
     *         no token. The callback, if any, is called at once with the same outcome.
     */
    public MAPFuture<Bundle> getToken(String account, String key, Bundle options, Callback callback) {
        return MAPFuture.answer(key == null ? null : tokenFor(account), "NO_TOKEN",
                "No token " + key + " for account " + account, callback);
    }
}
