/*
 * Creates AVTValidator instances for Dagger by reading an Android Context from the stored provider
 * each time get runs and passing it to a new validator.
 */
package com.amazon.aca.avt.validator;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AVTValidator_Factory implements Factory<AVTValidator> {
  private final Provider<Context> contextProvider;

  public AVTValidator_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AVTValidator get() {
    return new AVTValidator(contextProvider.get());
  }

  public static Factory<AVTValidator> create(Provider<Context> contextProvider) {
    return new AVTValidator_Factory(contextProvider);
  }
}
