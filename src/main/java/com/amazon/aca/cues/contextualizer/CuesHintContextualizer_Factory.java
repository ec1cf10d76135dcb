/*
 * Supplies CuesHintContextualizer instances to Dagger, building each one from a
 * CuesConfigSharedPrefHelper taken from the stored provider.
 */
package com.amazon.aca.cues.contextualizer;

import com.amazon.aca.avt.configuration.CuesConfigSharedPrefHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CuesHintContextualizer_Factory implements Factory<CuesHintContextualizer> {
  private final Provider<CuesConfigSharedPrefHelper> cuesConfigSharedPrefHelperProvider;

  public CuesHintContextualizer_Factory(
      Provider<CuesConfigSharedPrefHelper> cuesConfigSharedPrefHelperProvider) {
    this.cuesConfigSharedPrefHelperProvider = cuesConfigSharedPrefHelperProvider;
  }

  @Override
  public CuesHintContextualizer get() {
    // The helper provider is asked again on each call, so every get returns a new contextualizer.
    return new CuesHintContextualizer(cuesConfigSharedPrefHelperProvider.get());
  }

  public static Factory<CuesHintContextualizer> create(
      Provider<CuesConfigSharedPrefHelper> cuesConfigSharedPrefHelperProvider) {
    return new CuesHintContextualizer_Factory(cuesConfigSharedPrefHelperProvider);
  }
}
