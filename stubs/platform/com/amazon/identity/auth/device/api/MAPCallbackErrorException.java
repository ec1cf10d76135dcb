package com.amazon.identity.auth.device.api;

import android.os.Bundle;

/**
 * Stand-in for the platform's sign-in (MAP) library: thrown by {@link MAPFuture#get()} when the
 * call failed; carries the error bundle. Not the real library.
 */
public class MAPCallbackErrorException extends Exception {

    private final Bundle mErrorBundle;

    public MAPCallbackErrorException(Bundle errorBundle) {
        super(errorBundle == null ? null : errorBundle.getString(MAPFuture.KEY_ERROR_MESSAGE));
        mErrorBundle = errorBundle;
    }

    public Bundle getErrorBundle() {
        return mErrorBundle;
    }
}
