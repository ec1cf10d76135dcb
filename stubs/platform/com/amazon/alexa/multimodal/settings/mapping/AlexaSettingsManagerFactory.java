/**
 * Stand-in for the device's Alexa multimodal settings library: gives a settings manager that uses
 * the AOSP settings store mapping. Not the real library.
 */
package com.amazon.alexa.multimodal.settings.mapping;

import android.content.Context;

public class AlexaSettingsManagerFactory {

    public AlexaSettingsManagerFactory() {
    }

    public AlexaSettingsManager getAlexaSettingsManager(Context context) {
        return new AlexaSettingsManager(context, new AOSPSettingsStoreMapping());
    }
}
