package com.amazon.identity.auth.device.api;

/**
 * Stand-in for the platform's sign-in (MAP) library: kinds of request authentication.
 * Not the real library.
 */
public enum AuthenticationType {
    OAuth
}
