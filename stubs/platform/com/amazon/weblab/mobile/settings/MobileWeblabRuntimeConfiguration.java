package com.amazon.weblab.mobile.settings;

/**
 * Stand-in for the platform's mobile weblab (A/B experiment) library: runtime settings of a
 * client (working directory, service endpoint, update at start). The stand-in only stores them.
 * Not the real library.
 */
public class MobileWeblabRuntimeConfiguration {

    private final String mDirectory;
    private MobileWeblabServiceEndpoint mEndpoint = MobileWeblabServiceEndpoint.PROD;
    private boolean mUpdateAtInitEnabled;

    public MobileWeblabRuntimeConfiguration(String directory) {
        mDirectory = directory;
    }

    public MobileWeblabServiceEndpoint getEndpoint() {
        return mEndpoint;
    }

    public void setEndpoint(MobileWeblabServiceEndpoint endpoint) {
        mEndpoint = endpoint;
    }

    public void setUpdateAtInitEnabled(boolean enabled) {
        mUpdateAtInitEnabled = enabled;
    }
}
