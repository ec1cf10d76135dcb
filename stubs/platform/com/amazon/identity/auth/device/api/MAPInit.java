package com.amazon.identity.auth.device.api;

import android.content.Context;

/**
 * Stand-in for the platform's sign-in (MAP) library: start-up of the library. Initializing does
 * nothing here. Not the real library.
 */
public class MAPInit {

    private static final MAPInit INSTANCE = new MAPInit();

    private MAPInit() {
    }

    public static MAPInit getInstance(Context context) {
        return INSTANCE;
    }

    public void initialize() {
        // Nothing to set up in the stand-in.
    }
}
