package com.amazon.identity.auth.device.api;

import android.os.Bundle;

/**
 * Stand-in for the platform's sign-in (MAP) library: the result of a call. In the stand-in the
 * result is known at once, so get() never blocks. Not the real library.
 */
public class MAPFuture<T> {

    static final String KEY_ERROR_CODE = "com.amazon.dcp.sso.ErrorCode";
    static final String KEY_ERROR_MESSAGE = "com.amazon.dcp.sso.ErrorMessage";

    private final T mResult;
    private final Bundle mError;

    private MAPFuture(T result, Bundle error) {
        mResult = result;
        mError = error;
    }

    static <T> MAPFuture<T> success(T result) {
        return new MAPFuture<T>(result, null);
    }

    static <T> MAPFuture<T> failure(Bundle error) {
        return new MAPFuture<T>(null, error);
    }

    /** Error bundle in the form the project reads (code and message keys). */
    static Bundle errorBundle(String code, String message) {
        Bundle error = new Bundle();
        error.putString(KEY_ERROR_CODE, code);
        error.putString(KEY_ERROR_MESSAGE, message);
        return error;
    }

    /**
     * @return the call's result
     * @throws MAPCallbackErrorException when the call failed
     */
    public T get() throws MAPCallbackErrorException {
        if (mError != null) {
            throw new MAPCallbackErrorException(mError);
        }
        return mResult;
    }
}
