/*
 * Fills the nine dependency fields of an existing HintsProvider. It keeps one Provider per field,
 * and injectMembers takes one value from each Provider and writes it straight into the matching
 * field of the given object. The static inject methods hold the actual field writes, so a
 * component can also call them one by one with values it builds itself, without any Provider.
 * Because the fields are assigned directly, HintsProvider must expose them as non-private fields
 * reachable from this package.
 */
package com.amazon.aca.cues.provider;

import com.amazon.aca.avt.configuration.CuesConfigSharedPrefHelper;
import com.amazon.aca.avt.hint.CuesHintHelper;
import com.amazon.aca.avt.hint.CuesHintManager;
import com.amazon.aca.avt.hint.HintExperimentHelper;
import com.amazon.aca.avt.metrics.AVTMonitorMetricsRecorder;
import com.amazon.aca.avt.utils.OobeUtils;
import com.amazon.aca.common.weblab.AcaMobileWeblabClient;
import com.amazon.aca.cues.contextualizer.CuesHintContextualizer;
import com.amazon.aca.livecards.server.request.GetHintsRequestHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * The Providers are kept rather than their values, so every injectMembers call asks each Provider
 * again, and whether it hands back a new or a shared object depends on that Provider.
 */
public final class HintsProvider_MembersInjector implements MembersInjector<HintsProvider> {
  private final Provider<CuesHintHelper> cuesHintHelperProvider;

  private final Provider<HintExperimentHelper> hintExperimentHelperProvider;

  private final Provider<CuesHintManager> cuesHintManagerProvider;

  private final Provider<CuesHintContextualizer> cuesHintContextualizerProvider;

  private final Provider<GetHintsRequestHelper> getHintsRequestHelperProvider;

  private final Provider<CuesConfigSharedPrefHelper> cuesConfigSharedPrefHelperProvider;

  private final Provider<AcaMobileWeblabClient> mobileWeblabClientProvider;

  private final Provider<OobeUtils> oobeUtilsProvider;

  private final Provider<AVTMonitorMetricsRecorder> monitorMetricsRecorderProvider;

  /**
   * Only stores the Providers and calls none of them, so no dependency is built until
   * injectMembers runs.
   */
  public HintsProvider_MembersInjector(
      Provider<CuesHintHelper> cuesHintHelperProvider,
      Provider<HintExperimentHelper> hintExperimentHelperProvider,
      Provider<CuesHintManager> cuesHintManagerProvider,
      Provider<CuesHintContextualizer> cuesHintContextualizerProvider,
      Provider<GetHintsRequestHelper> getHintsRequestHelperProvider,
      Provider<CuesConfigSharedPrefHelper> cuesConfigSharedPrefHelperProvider,
      Provider<AcaMobileWeblabClient> mobileWeblabClientProvider,
      Provider<OobeUtils> oobeUtilsProvider,
      Provider<AVTMonitorMetricsRecorder> monitorMetricsRecorderProvider) {
    this.cuesHintHelperProvider = cuesHintHelperProvider;
    this.hintExperimentHelperProvider = hintExperimentHelperProvider;
    this.cuesHintManagerProvider = cuesHintManagerProvider;
    this.cuesHintContextualizerProvider = cuesHintContextualizerProvider;
    this.getHintsRequestHelperProvider = getHintsRequestHelperProvider;
    this.cuesConfigSharedPrefHelperProvider = cuesConfigSharedPrefHelperProvider;
    this.mobileWeblabClientProvider = mobileWeblabClientProvider;
    this.oobeUtilsProvider = oobeUtilsProvider;
    this.monitorMetricsRecorderProvider = monitorMetricsRecorderProvider;
  }

  /**
   * Forwards to the constructor without checks, so a null Provider is accepted here and only fails
   * when injectMembers calls get on it.
   */
  public static MembersInjector<HintsProvider> create(
      Provider<CuesHintHelper> cuesHintHelperProvider,
      Provider<HintExperimentHelper> hintExperimentHelperProvider,
      Provider<CuesHintManager> cuesHintManagerProvider,
      Provider<CuesHintContextualizer> cuesHintContextualizerProvider,
      Provider<GetHintsRequestHelper> getHintsRequestHelperProvider,
      Provider<CuesConfigSharedPrefHelper> cuesConfigSharedPrefHelperProvider,
      Provider<AcaMobileWeblabClient> mobileWeblabClientProvider,
      Provider<OobeUtils> oobeUtilsProvider,
      Provider<AVTMonitorMetricsRecorder> monitorMetricsRecorderProvider) {
    return new HintsProvider_MembersInjector(cuesHintHelperProvider, hintExperimentHelperProvider, cuesHintManagerProvider, cuesHintContextualizerProvider, getHintsRequestHelperProvider, cuesConfigSharedPrefHelperProvider, mobileWeblabClientProvider, oobeUtilsProvider, monitorMetricsRecorderProvider);
  }

  /**
   * Resolves and assigns in field order. If a Provider throws, the sequence stops: fields assigned
   * before it keep their new values and later fields keep whatever they held before.
   */
  @Override
  public void injectMembers(HintsProvider instance) {
    injectCuesHintHelper(instance, cuesHintHelperProvider.get());
    injectHintExperimentHelper(instance, hintExperimentHelperProvider.get());
    injectCuesHintManager(instance, cuesHintManagerProvider.get());
    injectCuesHintContextualizer(instance, cuesHintContextualizerProvider.get());
    injectGetHintsRequestHelper(instance, getHintsRequestHelperProvider.get());
    injectCuesConfigSharedPrefHelper(instance, cuesConfigSharedPrefHelperProvider.get());
    injectMobileWeblabClient(instance, mobileWeblabClientProvider.get());
    injectOobeUtils(instance, oobeUtilsProvider.get());
    injectMonitorMetricsRecorder(instance, monitorMetricsRecorderProvider.get());
  }

  /**
   * Each static inject method assigns one field with no null check and overwrites any earlier
   * value, so passing null clears the field.
   */
  public static void injectCuesHintHelper(HintsProvider instance, CuesHintHelper cuesHintHelper) {
    instance.cuesHintHelper = cuesHintHelper;
  }

  public static void injectHintExperimentHelper(HintsProvider instance,
      HintExperimentHelper hintExperimentHelper) {
    instance.hintExperimentHelper = hintExperimentHelper;
  }

  public static void injectCuesHintManager(HintsProvider instance,
      CuesHintManager cuesHintManager) {
    instance.cuesHintManager = cuesHintManager;
  }

  public static void injectCuesHintContextualizer(HintsProvider instance,
      CuesHintContextualizer cuesHintContextualizer) {
    instance.cuesHintContextualizer = cuesHintContextualizer;
  }

  public static void injectGetHintsRequestHelper(HintsProvider instance,
      GetHintsRequestHelper getHintsRequestHelper) {
    instance.getHintsRequestHelper = getHintsRequestHelper;
  }

  public static void injectCuesConfigSharedPrefHelper(HintsProvider instance,
      CuesConfigSharedPrefHelper cuesConfigSharedPrefHelper) {
    instance.cuesConfigSharedPrefHelper = cuesConfigSharedPrefHelper;
  }

  public static void injectMobileWeblabClient(HintsProvider instance,
      AcaMobileWeblabClient mobileWeblabClient) {
    instance.mobileWeblabClient = mobileWeblabClient;
  }

  public static void injectOobeUtils(HintsProvider instance, OobeUtils oobeUtils) {
    instance.oobeUtils = oobeUtils;
  }

  /**
   * Called last by injectMembers, so the recorder is set only after every other field has been
   * assigned.
   */
  public static void injectMonitorMetricsRecorder(HintsProvider instance,
      AVTMonitorMetricsRecorder monitorMetricsRecorder) {
    instance.monitorMetricsRecorder = monitorMetricsRecorder;
  }
}
