/** Stand-in for the device's Karma (device capability) library: its value types. Not the real library. */
package com.amazon.tv.karma;

public final class Contract {

    /** The Alexa experience the device offers. */
    public enum AlexaExperience {
        FULL,
        NONE
    }

    private Contract() {
    }
}
