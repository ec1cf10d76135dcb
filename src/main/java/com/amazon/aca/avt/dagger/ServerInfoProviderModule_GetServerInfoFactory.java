package com.amazon.aca.avt.dagger;

import android.content.Context;

import com.amazon.aca.AcaServerInfoProvider;
import com.amazon.aca.common.auth.AcaAuthUtility;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Each get() asks the module for a new server info provider. The binding is unscoped, so nothing
 * is cached here. The context provider is read before the auth utility provider.
 */
public final class ServerInfoProviderModule_GetServerInfoFactory implements Factory<AcaServerInfoProvider> {
  private final ServerInfoProviderModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AcaAuthUtility> authUtilityProvider;

  public ServerInfoProviderModule_GetServerInfoFactory(ServerInfoProviderModule module,
      Provider<Context> contextProvider, Provider<AcaAuthUtility> authUtilityProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.authUtilityProvider = authUtilityProvider;
  }

  @Override
  public AcaServerInfoProvider get() {
    return Preconditions.checkNotNull(module.getServerInfo(contextProvider.get(), authUtilityProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AcaServerInfoProvider> create(ServerInfoProviderModule module,
      Provider<Context> contextProvider, Provider<AcaAuthUtility> authUtilityProvider) {
    return new ServerInfoProviderModule_GetServerInfoFactory(module, contextProvider, authUtilityProvider);
  }
}
