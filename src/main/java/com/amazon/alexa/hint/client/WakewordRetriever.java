package com.amazon.alexa.hint.client;

import android.content.Context;

/**
 * Supplies the wakeword sent with hint and impression requests.
 * <p/>
 * Callers treat a null or empty result as "no wakeword": a hint request then ends with a
 * HintError, and an impression request falls back to "Unknown". Any exception thrown here is
 * caught by the callers in the same way.
 */
public interface WakewordRetriever {

    /**
     * @param context the Context used to read the current wakeword
     * @return the current wakeword, or null/empty if it can't be resolved
     */
    String getWakeword(Context context);
}
