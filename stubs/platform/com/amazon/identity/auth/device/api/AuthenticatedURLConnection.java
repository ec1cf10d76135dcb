package com.amazon.identity.auth.device.api;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Stand-in for the platform's sign-in (MAP) library: opens an HTTP connection that carries the
 * account's access token in the "x-amz-access-token" header. The connection is not connected
 * yet. Not the real library.
 */
public final class AuthenticatedURLConnection {

    private static final String HEADER_ACCESS_TOKEN = "x-amz-access-token";

    private AuthenticatedURLConnection() {
    }

    /**
     * @throws IOException when the URL is not http(s), or the method's account is not the
     *         signed-in one or has no token
     */
    public static HttpURLConnection openConnection(URL url, AuthenticationMethod method)
            throws IOException {
        String token = method == null ? null : TokenManagement.tokenFor(method.account());
        if (token == null) {
            throw new IOException("No access token for account "
                    + (method == null ? null : method.account()));
        }
        URLConnection connection = url.openConnection();
        if (!(connection instanceof HttpURLConnection)) {
            throw new IOException("Not an HTTP URL: " + url);
        }
        HttpURLConnection httpConnection = (HttpURLConnection) connection;
        httpConnection.setRequestProperty(HEADER_ACCESS_TOKEN, token);
        // The device's connections take a request body once the method allows one, as a POST does;
        // the JDK's want this flag for that. A GET without a body stays a GET.
        httpConnection.setDoOutput(true);
        return httpConnection;
    }
}
