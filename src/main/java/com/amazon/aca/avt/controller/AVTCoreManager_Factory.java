package com.amazon.aca.avt.controller;

import dagger.internal.Factory;

/**
 * AVTCoreManager has no dependencies, so one stateless factory is shared. Each get() still builds
 * a new manager with its own executor; the single instance per component comes from the
 * DoubleCheck.provider wrapper the component puts around this factory.
 */
public final class AVTCoreManager_Factory implements Factory<AVTCoreManager> {
  private static final AVTCoreManager_Factory INSTANCE = new AVTCoreManager_Factory();

  @Override
  public AVTCoreManager get() {
    return new AVTCoreManager();
  }

  public static Factory<AVTCoreManager> create() {
    return INSTANCE;
  }
}
