package com.amazon.weblab.mobile.model;

/**
 * Stand-in for the platform's mobile weblab (A/B experiment) library: failure of a weblab call.
 * Not the real library.
 */
public class MobileWeblabException extends Exception {

    public MobileWeblabException(String message) {
        super(message);
    }
}
