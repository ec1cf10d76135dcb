/**
 * Stand-in for the device's Alexa multimodal settings library: base of a mapping from setting
 * names to the content URI of the store holding each setting. The base maps no names; a subclass
 * adds its entries in initSettingsMapping(). Not the real library.
 */
package com.amazon.alexa.multimodal.settings.mapping;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public abstract class SettingsStoreMapping {

    private final Map<String, Uri> settingsMapping = new HashMap<String, Uri>();

    protected SettingsStoreMapping() {
    }

    /** Fills the mapping; the base adds nothing. */
    protected void initSettingsMapping() {
    }

    /** The mutable mapping from setting name to the store's content URI. */
    protected Map<String, Uri> getSettingsMapping() {
        return settingsMapping;
    }
}
