package com.amazon.weblab.mobile;

/**
 * Stand-in for the platform's mobile weblab (A/B experiment) library: the treatment handed out
 * when a trigger is recorded. (The project never names this type; the name is the stand-in's.)
 * Not the real library.
 */
public class TreatmentAssignment {

    private final String mTreatment;

    TreatmentAssignment(String treatment) {
        mTreatment = treatment;
    }

    public String getTreatment() {
        return mTreatment;
    }
}
