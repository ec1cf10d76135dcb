/*
 * Creates AVTServerInfoProvider instances for Dagger, resolving an Android Context and the auth
 * utility from stored providers each time get is called and passing both to a new object.
 */
package com.amazon.aca.avt.sync;

import android.content.Context;

import com.amazon.aca.common.auth.AcaAuthUtility;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AVTServerInfoProvider_Factory implements Factory<AVTServerInfoProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<AcaAuthUtility> acaAuthUtilityProvider;

  public AVTServerInfoProvider_Factory(Provider<Context> contextProvider,
      Provider<AcaAuthUtility> acaAuthUtilityProvider) {
    this.contextProvider = contextProvider;
    this.acaAuthUtilityProvider = acaAuthUtilityProvider;
  }

  @Override
  public AVTServerInfoProvider get() {
    // Context is resolved before the auth utility, following the constructor's parameter order;
    // each call yields a new instance.
    return new AVTServerInfoProvider(contextProvider.get(), acaAuthUtilityProvider.get());
  }

  public static Factory<AVTServerInfoProvider> create(Provider<Context> contextProvider,
      Provider<AcaAuthUtility> acaAuthUtilityProvider) {
    return new AVTServerInfoProvider_Factory(contextProvider, acaAuthUtilityProvider);
  }
}
