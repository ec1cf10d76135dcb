/*
 * Supplies a new locale-utils instance on each get call, built from whatever Context the wrapped
 * Provider returns at that moment; create only wraps the constructor.
 */
package com.amazon.aca.avt.loader;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AlexaLocaleUtils_Factory implements Factory<AlexaLocaleUtils> {
  private final Provider<Context> contextProvider;

  public AlexaLocaleUtils_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AlexaLocaleUtils get() {
    return new AlexaLocaleUtils(contextProvider.get());
  }

  public static Factory<AlexaLocaleUtils> create(Provider<Context> contextProvider) {
    return new AlexaLocaleUtils_Factory(contextProvider);
  }
}
