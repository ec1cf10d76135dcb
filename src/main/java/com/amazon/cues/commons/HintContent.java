/*
 * Caption, description and AVT title for one locale of a hint; note the constructor takes the
 * description before the AVT title.
 */
package com.amazon.cues.commons;

public class HintContent {
    private String mCaption;
    private String mDescription;
    private String mAvtTitle;

    public HintContent(String caption, String description, String avtTitle) {
        mCaption = caption;
        mDescription = description;
        mAvtTitle = avtTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getCaption() {
        return mCaption;
    }

    public String getAvtTitle() {
        return mAvtTitle;
    }
}
