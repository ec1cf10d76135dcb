package com.amazon.alexa.hint.client;

import android.content.Context;

/**
 * A {@link WakewordRetriever} that always returns the same wakeword, for devices that have no
 * far-field wakeword model to query.
 */
public class StaticWakewordRetriever implements WakewordRetriever {

    /**
     * Never empty, so a hint request using this retriever always has a wakeword to send.
     */
    private static final String STATIC_WAKEWORD = "Alexa";

    @Override
    public String getWakeword(Context context) {
        // The context is not needed; the value is the same on every call.
        return STATIC_WAKEWORD;
    }
}
