package com.amazon.weblab.mobile.settings;

/**
 * Stand-in for the platform's mobile weblab (A/B experiment) library: the client's operating
 * system. Not the real library.
 */
public enum MobileWeblabOS {
    FIRE_OS
}
