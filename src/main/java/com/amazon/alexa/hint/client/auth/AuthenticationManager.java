package com.amazon.alexa.hint.client.auth;

import android.content.Context;

import com.amazon.identity.auth.device.api.AuthenticatedURLConnection;
import com.amazon.identity.auth.device.api.AuthenticationMethod;
import com.amazon.identity.auth.device.api.AuthenticationMethodFactory;
import com.amazon.identity.auth.device.api.AuthenticationType;
import com.amazon.identity.auth.device.api.MAPAccountManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Provides HttpURLConnections authenticated with the signed-in device account.
 */
public class AuthenticationManager {

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static AuthenticationManager sAuthenticationManager;

    private final MAPAccountManager mMAPAccountManager;

    /**
     * @return singleton instance of AuthenticationManager
     */
    public static AuthenticationManager getInstance(Context context) {
        // Only the first caller's context builds the account manager; contexts passed on later
        // calls are ignored.
        if (sAuthenticationManager == null) {
            sAuthenticationManager = new AuthenticationManager(context);
        }
        return sAuthenticationManager;
    }

    private AuthenticationManager(Context context) {
        this.mMAPAccountManager = new MAPAccountManager(context);
    }

    /* package */
    AuthenticationManager(MAPAccountManager mapAccountManager) {
        // Bypasses the singleton, so the given account manager is never stored in
        // sAuthenticationManager.
        this.mMAPAccountManager = mapAccountManager;
    }

    /**
     * @return true if there is an SSO account signed in
     */
    public boolean isSSOSignedIn() {
        // A null or empty account name both mean no account is signed in; openConnection applies
        // the same test.
        final String currentAccount = mMAPAccountManager.getAccount();
        return ((currentAccount != null) && (currentAccount.length() > 0));
    }

    /**
     * Creates an OAuth-authenticated HTTP connection for the given URL.
     *
     * @param context the context used to create the authentication method
     * @param url the URL for the connection
     * @return the opened HTTP connection
     * @throws IOException if the connection can't be opened
     * @throws AuthenticationException if no account is signed in
     */
    public HttpURLConnection openConnection(Context context, URL url)
            throws IOException, AuthenticationException {

        final String currentAccount = mMAPAccountManager.getAccount();
        if (currentAccount != null && currentAccount.length() > 0) {
            // The factory is bound to the account read just above, so the token comes from whoever
            // is signed in at call time.
            final AuthenticationMethodFactory authenticationMethodFactory =
                    new AuthenticationMethodFactory(context, currentAccount);
            final AuthenticationMethod ssoAuthenticationMethod =
                    authenticationMethodFactory.newAuthenticationMethod(AuthenticationType.OAuth);

            return AuthenticatedURLConnection.openConnection(url, ssoAuthenticationMethod);
        } else {
            // No account is signed in, so the request can't be authenticated.
            throw new AuthenticationException(
                    "Authentication failed. Please Sign in onto the device");
        }
    }
}
