/*
 * Holds a device field, locale, marketplace, wake word and a Dae, all set once in the constructor
 * with no setters.
 */
package com.amazon.cues.commons;

public class HintsContext {
    private String deviceField;
    private String locale;
    private String marketPlace;
    private String wakeWord;
    private Dae dae;

    public HintsContext(String deviceField, String locale, String marketPlace, String wakeWord, Dae dae) {
        this.deviceField = deviceField;
        this.locale = locale;
        this.marketPlace = marketPlace;
        this.wakeWord = wakeWord;
        this.dae = dae;
    }
}
