package com.amazon.alexa.hint.client;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * A class representing the Hint, composed of an ID and Map<LocaleCode, HintContent> of the localized HintContent.
 */
public class Hint {

    private String mId;

    private Map<String, HintContent> mLocalizedContent;

    private String mCapabilityId;

    /**
     * Locale keys are lowercased, so keys that differ only in case collapse into one entry. Which
     * value survives depends on HashMap iteration order.
     */
    Hint(String id, Map<String, HintContent> localizedContent, String capabilityId) {
        if (id == null || localizedContent == null) {
            throw new IllegalArgumentException("Arguments cannot be null");
        }

        this.mId = id;

        // Use a map that ignores the case of locales
        this.mLocalizedContent = new HashMap<>(localizedContent.size());
        for (String locale : localizedContent.keySet()) {
            this.mLocalizedContent.put(locale.toLowerCase(), localizedContent.get(locale));
        }

        this.mCapabilityId = capabilityId;
    }

    /**
     * Fetch the HintContent for a given locale. Looks for an exact match in the localized content map.
     * If no match is found, returns null. This method also ignores the case of the specified locale.
     *
     * @param locale the locale representing the language to use
     * @return the HintContent for the locale, or null if the locale wasn't found in the map
     */
    public HintContent getHintContent(Locale locale) {
        // Locale.toString() uses an underscore: Locale.US becomes "en_us". A stored key "en-US"
        // lowercases to "en-us" and does not match.
        return locale == null ? null : mLocalizedContent.get(locale.toString().toLowerCase());
    }

    /**
     * Get an immutable set of the supported locale codes.
     *
     * @return a Set containing the supported locale codes.
     */
    Set<String> getSupportedLocales() {
        // A read-only view backed by the map, not a copy.
        return Collections.unmodifiableSet(mLocalizedContent.keySet());
    }

    public final String getId() {
        return mId;
    }

    public final Map<String, HintContent> getLocalizedContent() {
        return Collections.unmodifiableMap(mLocalizedContent);
    }

    public final String getCapabilityId() {
        return mCapabilityId;
    }
}
