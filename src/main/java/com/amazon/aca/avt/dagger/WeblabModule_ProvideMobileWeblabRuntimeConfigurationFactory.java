package com.amazon.aca.avt.dagger;

import android.content.Context;

import com.amazon.weblab.mobile.settings.MobileWeblabRuntimeConfiguration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Each get() reads a context and asks the module for a new runtime configuration. Nothing is
 * cached here. A null result throws NullPointerException with the given message.
 */
public final class WeblabModule_ProvideMobileWeblabRuntimeConfigurationFactory implements Factory<MobileWeblabRuntimeConfiguration> {
  private final WeblabModule module;

  private final Provider<Context> contextProvider;

  public WeblabModule_ProvideMobileWeblabRuntimeConfigurationFactory(WeblabModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MobileWeblabRuntimeConfiguration get() {
    return Preconditions.checkNotNull(module.provideMobileWeblabRuntimeConfiguration(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MobileWeblabRuntimeConfiguration> create(WeblabModule module,
      Provider<Context> contextProvider) {
    return new WeblabModule_ProvideMobileWeblabRuntimeConfigurationFactory(module, contextProvider);
  }
}
