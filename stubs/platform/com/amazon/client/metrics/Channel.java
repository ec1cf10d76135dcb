/** Stand-in for the device's client metrics (DCM) library: channel an event is sent on. Not the real library. */
package com.amazon.client.metrics;

public enum Channel {
    ANONYMOUS
}
