package com.amazon.weblab.mobile.settings;

/**
 * Stand-in for the platform's mobile weblab (A/B experiment) library: which weblab service to
 * use. The stand-in never contacts it. Not the real library.
 */
public enum MobileWeblabServiceEndpoint {
    PROD
}
