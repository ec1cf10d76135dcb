package com.amazon.identity.auth.device.api;

import android.content.Context;

/**
 * Stand-in for the platform's sign-in (MAP) library: makes authentication methods bound to one
 * account. Not the real library.
 */
public class AuthenticationMethodFactory {

    private final String mAccount;

    public AuthenticationMethodFactory(Context context, String account) {
        mAccount = account;
    }

    public AuthenticationMethod newAuthenticationMethod(AuthenticationType type) {
        return new AuthenticationMethod(mAccount, type);
    }
}
