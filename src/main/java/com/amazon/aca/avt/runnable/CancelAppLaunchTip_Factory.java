/*
 * Creates CancelAppLaunchTip instances for Dagger by pulling the voice tip UI dependency from a
 * stored provider at call time.
 */
package com.amazon.aca.avt.runnable;

import com.amazon.aca.avt.common.ui.VoiceTipUIProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CancelAppLaunchTip_Factory implements Factory<CancelAppLaunchTip> {
  private final Provider<VoiceTipUIProvider> voiceTipUIProvider;

  public CancelAppLaunchTip_Factory(Provider<VoiceTipUIProvider> voiceTipUIProvider) {
    this.voiceTipUIProvider = voiceTipUIProvider;
  }

  @Override
  public CancelAppLaunchTip get() {
    // The provider is read on every call, not at construction, so each result is a new object.
    return new CancelAppLaunchTip(voiceTipUIProvider.get());
  }

  public static Factory<CancelAppLaunchTip> create(Provider<VoiceTipUIProvider> voiceTipUIProvider) {
    return new CancelAppLaunchTip_Factory(voiceTipUIProvider);
  }
}
