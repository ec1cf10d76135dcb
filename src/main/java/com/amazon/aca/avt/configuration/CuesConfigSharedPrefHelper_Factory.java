package com.amazon.aca.avt.configuration;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() builds a new CuesConfigSharedPrefHelper from the Context the provider returns at that
 * moment, and this factory caches no instance.
 */
public final class CuesConfigSharedPrefHelper_Factory implements Factory<CuesConfigSharedPrefHelper> {
  private final Provider<Context> contextProvider;

  public CuesConfigSharedPrefHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CuesConfigSharedPrefHelper get() {
    return new CuesConfigSharedPrefHelper(contextProvider.get());
  }

  public static Factory<CuesConfigSharedPrefHelper> create(Provider<Context> contextProvider) {
    return new CuesConfigSharedPrefHelper_Factory(contextProvider);
  }
}
