/*
 * Creates VoiceTipUIProviderImpl instances for Dagger, reading the Context from its stored
 * provider on each get call so that every call passes that provider's result to a new object.
 */
package com.amazon.aca.avt.ui;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VoiceTipUIProviderImpl_Factory implements Factory<VoiceTipUIProviderImpl> {
    private final Provider<Context> contextProvider;

    public VoiceTipUIProviderImpl_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public VoiceTipUIProviderImpl get() {
        return new VoiceTipUIProviderImpl(this.contextProvider.get());
    }

    public static Factory<VoiceTipUIProviderImpl> create(Provider<Context> contextProvider) {
        return new VoiceTipUIProviderImpl_Factory(contextProvider);
    }
}
