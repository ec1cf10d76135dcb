/*
 * Stand-in for the TV device the app runs on under Robolectric; not part of the app. Before the app
 * is created (as a Robolectric lifecycle plugin) it signs a user in through the sign-in stand-in,
 * makes the build a userdebug one and points the app's server settings at the local stand-in server.
 * attach() then gives the started app the device's activity manager, network and wake word.
 */
package com.amazon.aca.host;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.provider.Settings;

import amazon.app.AmazonActivityManager;

import com.amazon.android.packagerecency.PackageRecencyClient;
import com.amazon.ceviche.Ceviche;
import com.amazon.client.metrics.AndroidMetricsFactoryImpl;
import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.DeviceDataStore;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.TokenManagement;
import com.amazon.minerva.client.api.AmazonMinerva;
import com.amazon.tv.karma.Contract;
import com.amazon.tv.karma.Karma;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

public final class Device implements TestEnvironmentLifecyclePlugin {
    public static final String ACCOUNT = "amzn1.account.DEVICEHOST";
    public static final String PFM = "ATVPDKIKX0DER";
    public static final String COR = "US";
    public static final String DEVICE_TYPE = "AFTDEVICEHOST";
    public static final String TOKEN = "Atza|device-host-token";
    public static final String LAUNCHER = "com.amazon.tv.launcher";

    /** The app's one-per-process objects: each test's app is a new process on the device. */
    private static final String[][] PROCESS_STATE = {
        {"com.amazon.aca.avt.persistence.AVTDatabase", "instance"},
        {"com.amazon.aca.common.auth.AcaAuthUtility", "mAcaAuthUtility"},
        {"com.amazon.aca.common.weblab.AcaMobileWeblabClient", "acaMobileWeblabClient"},
        {"com.amazon.aca.common.metrics.MonitorMetricsLogger", "monitorMetricsLogger"},
        {"com.amazon.aca.common.metrics.MinervaMetricsLogger", "minervaMetricsLogger"},
        {"com.amazon.aca.csf.AuthenticationSyncService", "authenticationSyncAdapter"},
        {"com.amazon.alexa.hint.client.AlexaHintServiceClient", "sAlexaHintServiceClient"},
        {"com.amazon.alexa.hint.client.auth.AuthenticationManager", "sAuthenticationManager"},
    };

    @Override
    public void onSetupApplicationState() {
        try {
            for (String[] field : PROCESS_STATE) {
                ReflectionHelpers.setStaticField(Class.forName(field[0]), field[1], null);
            }
            // and a fresh device: no recency filters, nothing recorded, FULL experience, weblabs
            // as the app registers them
            PackageRecencyClient.updatePackageRecencyFilters(null, null, null);
        } catch (ClassNotFoundException | RemoteException e) {
            throw new IllegalStateException(e);
        }
        AndroidMetricsFactoryImpl.getRecordedEvents().clear();
        AmazonMinerva.getRecordedEvents().clear();
        Ceviche.getTrackedEvents().clear();
        Karma.setAlexaExperience(Contract.AlexaExperience.FULL);
        System.getProperties().stringPropertyNames().stream()
                .filter(name -> name.startsWith("weblab.")).forEach(System::clearProperty);
        LocalServer server = LocalServer.get();
        server.reset();
        signIn();
        ShadowBuild.setType("userdebug");
        ShadowSystemProperties.override("com.amazon.aca.avt.url", server.configServerUrl());
        ShadowSystemProperties.override("alexa.hintServiceUrl", server.hintServiceUrl());
    }

    private static void signIn() {
        MAPAccountManager.setAccount(ACCOUNT);
        CustomerAttributeStore.setAttribute("PFM", PFM);
        CustomerAttributeStore.setAttribute("COR", COR);
        TokenManagement.setToken(TOKEN);
        DeviceDataStore.setDeviceType(DEVICE_TYPE);
    }

    public static void signOut() {
        MAPAccountManager.setAccount(null);
    }

    /** The device around the started app: activity manager, launcher, wake word setting. */
    public static AmazonActivityManager attach(Application app) {
        AmazonActivityManager activityManager =
                new AmazonActivityManager(app, new Handler(Looper.getMainLooper()));
        ShadowContextImpl context = Shadow.extract(app.getBaseContext());
        context.setSystemService(Context.ACTIVITY_SERVICE, activityManager);
        install(app, LAUNCHER, 640000000, null);
        Settings.System.putString(app.getContentResolver(), "com.amazon.alexa.asr.wakeword", "alexa");
        return activityManager;
    }

    /** Installs a package at a version code, with the given meta-data. */
    public static void install(Context context, String packageName, int versionCode, Bundle metaData) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        info.versionName = String.valueOf(versionCode);
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.metaData = metaData;
        ShadowPackageManager packageManager = shadowOf(context.getPackageManager());
        packageManager.installPackage(info);
    }
}
