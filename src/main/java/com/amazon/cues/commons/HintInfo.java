package com.amazon.cues.commons;

import java.util.Map;

/**
 * A hint read from the hints provider: its id and its content keyed by locale.
 */
public class HintInfo {
    private String mHintId;
    private Map<String, HintContent> mLocalizedHintContent;

    /**
     * The map is kept by reference, so rows for more locales can be added to it later.
     */
    public HintInfo(String hintId, Map<String, HintContent> localizedHintContent) {
        mHintId = hintId;
        mLocalizedHintContent = localizedHintContent;
    }

    /**
     * Returns the live map, so changes made by the caller show up in this hint.
     */
    public Map<String, HintContent> getLocalizedHintContent() {
        return mLocalizedHintContent;
    }
}
