package com.amazon.alexa.hint.client;

import android.content.Context;

/**
 * Supplies the device's {@link FreetimeMode} for the contextual metadata of a hint request.
 * <p/>
 * A null result means the mode is unknown, and the freetime field is then left out of the
 * contextual metadata. Exceptions thrown here are caught by ContextualMetadataSupplier.
 */
public interface FreetimeModeRetriever {

    /**
     * @param context the Context used to read the setting
     * @return the current freetime mode, or null if it is unknown
     */
    FreetimeMode getFreetimeMode(Context context);
}
