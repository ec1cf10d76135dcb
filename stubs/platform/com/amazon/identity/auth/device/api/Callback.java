package com.amazon.identity.auth.device.api;

import android.os.Bundle;

/**
 * Stand-in for the platform's sign-in (MAP) library: result callback of an asynchronous call.
 * Not the real library.
 */
public interface Callback {

    void onSuccess(Bundle result);

    void onError(Bundle error);
}
