package com.amazon.identity.auth.device.api;

/**
 * Stand-in for the platform's sign-in (MAP) library: a way to authenticate requests as one
 * account. Not the real library.
 */
public class AuthenticationMethod {

    private final String mAccount;
    private final AuthenticationType mType;

    AuthenticationMethod(String account, AuthenticationType type) {
        mAccount = account;
        mType = type;
    }

    String account() {
        return mAccount;
    }
}
