package com.amazon.aca.avt.dagger;

import android.content.Context;

import com.amazon.weblab.mobile.settings.MobileWeblabClientAttributes;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Each get() reads a context and asks the module for a new set of client attributes. Nothing is
 * cached here. A null result throws NullPointerException with the given message.
 */
public final class WeblabModule_ProvideMobileWeblabClientAttributesFactory implements Factory<MobileWeblabClientAttributes> {
  private final WeblabModule module;

  private final Provider<Context> contextProvider;

  public WeblabModule_ProvideMobileWeblabClientAttributesFactory(WeblabModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MobileWeblabClientAttributes get() {
    return Preconditions.checkNotNull(module.provideMobileWeblabClientAttributes(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MobileWeblabClientAttributes> create(WeblabModule module,
      Provider<Context> contextProvider) {
    return new WeblabModule_ProvideMobileWeblabClientAttributesFactory(module, contextProvider);
  }
}
