/*
 * Creates ShowAppLaunchTip instances for Dagger from seven stored providers: hint management,
 * validation, metrics, login checks, tip UI, the mobile weblab client and state. The constructor
 * only keeps the providers, and none is resolved until get runs, so building the factory never
 * triggers creation of those dependencies. Each get call resolves all seven and passes them to a
 * new ShowAppLaunchTip.
 */
package com.amazon.aca.avt.runnable;

import com.amazon.aca.avt.common.ui.VoiceTipUIProvider;
import com.amazon.aca.avt.configuration.StateProvider;
import com.amazon.aca.avt.hint.AVTHintManager;
import com.amazon.aca.avt.metrics.AVTMonitorMetricsRecorder;
import com.amazon.aca.avt.validator.AVTValidator;
import com.amazon.aca.avt.validator.UserLoginValidator;
import com.amazon.aca.common.weblab.AcaMobileWeblabClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShowAppLaunchTip_Factory implements Factory<ShowAppLaunchTip> {
  private final Provider<AVTHintManager> avtHintManagerProvider;

  private final Provider<AVTValidator> avtValidatorProvider;

  private final Provider<AVTMonitorMetricsRecorder> monitorMetricsRecorderProvider;

  private final Provider<UserLoginValidator> userLoginValidatorProvider;

  private final Provider<VoiceTipUIProvider> voiceTipUIProvider;

  private final Provider<AcaMobileWeblabClient> mobileWeblabClientProvider;

  private final Provider<StateProvider> stateProvider;

  /**
   * Each provider is stored as given; a null provider is not checked here and would only fail with
   * a NullPointerException once get calls it.
   */
  public ShowAppLaunchTip_Factory(Provider<AVTHintManager> avtHintManagerProvider,
      Provider<AVTValidator> avtValidatorProvider,
      Provider<AVTMonitorMetricsRecorder> monitorMetricsRecorderProvider,
      Provider<UserLoginValidator> userLoginValidatorProvider,
      Provider<VoiceTipUIProvider> voiceTipUIProvider,
      Provider<AcaMobileWeblabClient> mobileWeblabClientProvider,
      Provider<StateProvider> stateProvider) {
    this.avtHintManagerProvider = avtHintManagerProvider;
    this.avtValidatorProvider = avtValidatorProvider;
    this.monitorMetricsRecorderProvider = monitorMetricsRecorderProvider;
    this.userLoginValidatorProvider = userLoginValidatorProvider;
    this.voiceTipUIProvider = voiceTipUIProvider;
    this.mobileWeblabClientProvider = mobileWeblabClientProvider;
    this.stateProvider = stateProvider;
  }

  @Override
  public ShowAppLaunchTip get() {
    // The seven get calls run left to right in argument order, so a provider that throws stops the
    // rest and no ShowAppLaunchTip is built.
    return new ShowAppLaunchTip(avtHintManagerProvider.get(), avtValidatorProvider.get(), monitorMetricsRecorderProvider.get(), userLoginValidatorProvider.get(), voiceTipUIProvider.get(), mobileWeblabClientProvider.get(), stateProvider.get());
  }

  /**
   * Static entry point that only wraps the constructor; it returns the Factory interface type, so
   * callers do not depend on this concrete class.
   */
  public static Factory<ShowAppLaunchTip> create(
      Provider<AVTHintManager> avtHintManagerProvider,
      Provider<AVTValidator> avtValidatorProvider,
      Provider<AVTMonitorMetricsRecorder> monitorMetricsRecorderProvider,
      Provider<UserLoginValidator> userLoginValidatorProvider,
      Provider<VoiceTipUIProvider> voiceTipUIProvider,
      Provider<AcaMobileWeblabClient> mobileWeblabClientProvider,
      Provider<StateProvider> stateProvider) {
    return new ShowAppLaunchTip_Factory(avtHintManagerProvider, avtValidatorProvider, monitorMetricsRecorderProvider, userLoginValidatorProvider, voiceTipUIProvider, mobileWeblabClientProvider, stateProvider);
  }
}
