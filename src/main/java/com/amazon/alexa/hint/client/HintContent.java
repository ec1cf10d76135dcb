package com.amazon.alexa.hint.client;

/**
 * A basic class that represents an Alexa hint.
 */
public class HintContent {

    private String mCaption;

    private String mDescription;

    private String mAvtTitle;

    private String mHintText;

    /**
     * When built by Deserializer, caption and description are never null, while avtTitle and
     * hintText may be null.
     */
    HintContent(String caption, String description, String avtTitle, String hintText) {
        this.mCaption = caption;
        this.mDescription = description;
        this.mAvtTitle = avtTitle;
        this.mHintText = hintText;
    }

    /**
     * Get the Body for the CaptionContent Hint. Note: this is now deprecated -- use getCaption() instead.
     *
     * @return The caption
     */
    @Deprecated
    public String getBody() {
        return getCaption();
    }

    /**
     * Get the hint description
     *
     * @return The description
     */
    public String getDescription() {
        return mDescription;
    }

    /**
     * Get the hint caption
     *
     * @return The caption
     */
    public String getCaption() {
        return mCaption;
    }

    /**
     * Get the hint AVT title text, if present
     *
     * @return The AVT title.
     */
    public String getAvtTitle() {
        // Null when the service sent no string "avtTitle".
        return mAvtTitle;
    }

    /**
     * Get the hint text, if present
     *
     * @return The hint text
     */
    public String getHintText() {
        // Null when the service sent no string "hintText".
        return mHintText;
    }
}
