package com.amazon.alexa.hint.client.auth;

/**
 * Thrown when an authenticated connection can't be made because no account is signed in.
 * <p/>
 * Checked and separate from IOException, so callers can tell a sign-in problem apart from a
 * network failure.
 */
public class AuthenticationException extends Exception {

    public AuthenticationException(String message) {
        super(message);
    }
}
