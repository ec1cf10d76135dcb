/*
 * Creates OobeUtils instances for Dagger from a Context provider and a metrics recorder provider,
 * both kept unresolved until get is called.
 */
package com.amazon.aca.avt.utils;

import android.content.Context;

import com.amazon.aca.avt.metrics.AVTMonitorMetricsRecorder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OobeUtils_Factory implements Factory<OobeUtils> {
    private final Provider<Context> contextProvider;
    private final Provider<AVTMonitorMetricsRecorder> monitorMetricsRecorderProvider;

    public OobeUtils_Factory(Provider<Context> contextProvider, Provider<AVTMonitorMetricsRecorder> monitorMetricsRecorderProvider) {
        this.contextProvider = contextProvider;
        this.monitorMetricsRecorderProvider = monitorMetricsRecorderProvider;
    }

    @Override // javax.inject.Provider
    public OobeUtils get() {
        // Context is resolved first, then the recorder, in the order the OobeUtils constructor
        // takes them; each call returns a new OobeUtils.
        return new OobeUtils(this.contextProvider.get(), this.monitorMetricsRecorderProvider.get());
    }

    /**
     * Returns the Factory interface type rather than this concrete class.
     */
    public static Factory<OobeUtils> create(Provider<Context> contextProvider, Provider<AVTMonitorMetricsRecorder> monitorMetricsRecorderProvider) {
        return new OobeUtils_Factory(contextProvider, monitorMetricsRecorderProvider);
    }
}
