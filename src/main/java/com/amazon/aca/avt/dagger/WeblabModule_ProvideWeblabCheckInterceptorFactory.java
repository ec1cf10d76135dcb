package com.amazon.aca.avt.dagger;

import com.amazon.aca.common.weblab.WeblabCheckInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Each get() calls the module again, which returns a new interceptor every time. Nothing is cached
 * here.
 */
public final class WeblabModule_ProvideWeblabCheckInterceptorFactory implements Factory<WeblabCheckInterceptor> {
  private final WeblabModule module;

  public WeblabModule_ProvideWeblabCheckInterceptorFactory(WeblabModule module) {
    this.module = module;
  }

  @Override
  public WeblabCheckInterceptor get() {
    return Preconditions.checkNotNull(module.provideWeblabCheckInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<WeblabCheckInterceptor> create(WeblabModule module) {
    return new WeblabModule_ProvideWeblabCheckInterceptorFactory(module);
  }
}
