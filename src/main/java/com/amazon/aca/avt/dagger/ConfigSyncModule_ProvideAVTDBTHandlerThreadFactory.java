package com.amazon.aca.avt.dagger;

import android.os.HandlerThread;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Every get() calls the module, which creates and starts a new HandlerThread. The binding is
 * @Singleton, but this factory does not cache: the component must wrap it in
 * DoubleCheck.provider, or each get() would start another thread.
 */
public final class ConfigSyncModule_ProvideAVTDBTHandlerThreadFactory implements Factory<HandlerThread> {
  private final ConfigSyncModule module;

  public ConfigSyncModule_ProvideAVTDBTHandlerThreadFactory(ConfigSyncModule module) {
    this.module = module;
  }

  @Override
  public HandlerThread get() {
    return Preconditions.checkNotNull(module.provideAVTDBTHandlerThread(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HandlerThread> create(ConfigSyncModule module) {
    return new ConfigSyncModule_ProvideAVTDBTHandlerThreadFactory(module);
  }
}
