package com.amazon.weblab.mobile;

/**
 * Stand-in for the platform's mobile weblab (A/B experiment) library: one weblab and its
 * treatment. Not the real library.
 */
public interface IMobileWeblab {

    /** @return the treatment, recording that the experiment was triggered. */
    TreatmentAssignment getTreatmentAndRecordTrigger();

    /** @return the treatment name, without recording a trigger. */
    String getTreatmentAssignment();
}
