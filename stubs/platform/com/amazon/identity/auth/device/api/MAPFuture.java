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

    /**
     * Answers a call at once: {"value_key": value}, or, for a null value, an error bundle with the
     * code and message keys the project reads. The callback, if any, gets the same outcome.
     */
    static MAPFuture<Bundle> answer(String value, String errorCode, String errorMessage, Callback callback) {
        if (value == null) {
            Bundle error = new Bundle();
            error.putString(KEY_ERROR_CODE, errorCode);
            error.putString(KEY_ERROR_MESSAGE, errorMessage);
            if (callback != null) {
                callback.onError(error);
            }
            return new MAPFuture<Bundle>(null, error);
        }
        Bundle result = new Bundle();
        result.putString(CustomerAttributeStore.KEY_VALUE, value);
        if (callback != null) {
            callback.onSuccess(result);
        }
        return new MAPFuture<Bundle>(result, null);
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
