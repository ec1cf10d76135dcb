/*
 * Supplies a SharedPrefProvider on demand. Each get() pulls a Context and an AcaAuthUtility from
 * its providers and passes them to PersistenceModule.provideSharedPreferenceProvider, turning a
 * null result into a NullPointerException with a message. No instance is cached.
 */
package com.amazon.aca.avt.dagger;

import android.content.Context;

import com.amazon.aca.avt.persistence.SharedPrefProvider;
import com.amazon.aca.common.auth.AcaAuthUtility;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PersistenceModule_ProvideSharedPreferenceProviderFactory implements Factory<SharedPrefProvider> {
  private final Provider<AcaAuthUtility> acaAuthUtilityProvider;
  
  private final Provider<Context> contextProvider;
  
  private final PersistenceModule module;
  
  public PersistenceModule_ProvideSharedPreferenceProviderFactory(PersistenceModule module, Provider<Context> contextProvider, Provider<AcaAuthUtility> acaAuthUtilityProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.acaAuthUtilityProvider = acaAuthUtilityProvider;
  }
  
  @Override
  public SharedPrefProvider get() {
    // Both providers are queried on every call, context first, so each get() may build a new auth
    // utility upstream if that provider is not memoized.
    return Preconditions.checkNotNull(this.module.provideSharedPreferenceProvider(this.contextProvider.get(), this.acaAuthUtilityProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  /**
   * Static counterpart of the constructor; it stores the module and providers without checking
   * them for null.
   */
  public static Factory<SharedPrefProvider> create(PersistenceModule module, Provider<Context> contextProvider, Provider<AcaAuthUtility> acaAuthUtilityProvider) {
    return new PersistenceModule_ProvideSharedPreferenceProviderFactory(module, contextProvider, acaAuthUtilityProvider);
  }
}
