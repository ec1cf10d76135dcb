/**
 * Stand-in for the device's Karma (device capability) library: reports the device's Alexa
 * experience, FULL unless a run or test sets another value. Not the real library.
 */
package com.amazon.tv.karma;

import android.content.Context;

public class Karma {

    private static volatile Contract.AlexaExperience alexaExperience = Contract.AlexaExperience.FULL;

    private static Karma instance;

    private Karma() {
    }

    public static synchronized Karma getInstance(Context context) {
        if (instance == null) {
            instance = new Karma();
        }
        return instance;
    }

    public Contract.AlexaExperience getAlexaExperience() {
        return alexaExperience;
    }

    /** Sets the experience every Karma instance reports. */
    public static void setAlexaExperience(Contract.AlexaExperience experience) {
        alexaExperience = experience;
    }
}
