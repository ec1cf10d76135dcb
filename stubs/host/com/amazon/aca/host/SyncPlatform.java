/*
 * Stand-in for the device's sync platform and the Android sync framework under it, for tests only;
 * not the real platform. On the device the platform catches an account broadcast, asks the app's
 * sync provider (AuthenticationSyncProvider.checkSyncNeeded) and requests a sync, which the
 * framework runs through the ISyncAdapter of the app's sync-adapter service. sync(action) does the
 * same in one call: it asks the provider with a SyncContext for the action, takes the authority and
 * account type from the service's sync-adapter meta-data in the manifest, binds the service, starts
 * the sync on its adapter as the system would, and waits until the adapter reports it finished.
 */
package com.amazon.aca.host;

import android.accounts.Account;
import android.app.Service;
import android.content.Context;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncAdapterType;
import android.content.SyncResult;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.XmlResourceParser;
import android.os.Binder;
import android.os.Looper;
import android.os.Process;

import com.amazon.aca.csf.AuthenticationSyncProvider;
import com.amazon.sync.api.SyncContext;
import com.amazon.sync.api.SyncRequestInfo;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBinder;
import org.xmlpull.v1.XmlPullParser;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.robolectric.Shadows.shadowOf;

public final class SyncPlatform {
    private static final String SYNC_ADAPTER = "android.content.SyncAdapter";
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private SyncPlatform() {
    }

    /** Runs the account sync for a broadcast action; returns the result the adapter finished with. */
    public static SyncResult sync(Context context, String action) throws Exception {
        SyncRequestInfo request = new AuthenticationSyncProvider().checkSyncNeeded(new SyncContext(action), null);
        if (request == null) {
            return null;
        }
        SyncAdapterType type = syncAdapterType(context);
        Intent intent = new Intent(SYNC_ADAPTER).setPackage(context.getPackageName());
        String serviceName = context.getPackageManager().resolveService(intent, 0).serviceInfo.name;
        Class<? extends Service> serviceClass = Class.forName(serviceName).asSubclass(Service.class);
        ISyncAdapter adapter = ISyncAdapter.Stub.asInterface(
                Robolectric.buildService(serviceClass, intent).create().get().onBind(intent));

        CountDownLatch finished = new CountDownLatch(1);
        AtomicReference<SyncResult> result = new AtomicReference<>();
        ISyncContext syncContext = new ISyncContext.Stub() {
            @Override
            public void sendHeartbeat() {
            }

            @Override
            public void onFinished(SyncResult syncResult) {
                result.set(syncResult);
                finished.countDown();
            }
        };
        // The adapter only serves the system's calls.
        int callingUid = Binder.getCallingUid();
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        try {
            adapter.startSync(syncContext, type.authority,
                    new Account(Device.ACCOUNT, type.accountType), request.getExtraBundle());
        } finally {
            ShadowBinder.setCallingUid(callingUid);
        }
        long end = System.currentTimeMillis() + 30_000;
        while (!finished.await(20, TimeUnit.MILLISECONDS)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException("The sync adapter did not finish " + action);
            }
        }
        return result.get();
    }

    /** The authority and account type the app's sync-adapter service declares in its meta-data. */
    public static SyncAdapterType syncAdapterType(Context context) throws Exception {
        Intent intent = new Intent(SYNC_ADAPTER).setPackage(context.getPackageName());
        ServiceInfo service = context.getPackageManager()
                .resolveService(intent, PackageManager.GET_META_DATA).serviceInfo;
        try (XmlResourceParser xml = service.loadXmlMetaData(context.getPackageManager(), SYNC_ADAPTER)) {
            while (xml.next() != XmlPullParser.END_DOCUMENT) {
                if (xml.getEventType() == XmlPullParser.START_TAG && "sync-adapter".equals(xml.getName())) {
                    return new SyncAdapterType(xml.getAttributeValue(ANDROID_NS, "contentAuthority"),
                            xml.getAttributeValue(ANDROID_NS, "accountType"),
                            xml.getAttributeBooleanValue(ANDROID_NS, "userVisible", true),
                            xml.getAttributeBooleanValue(ANDROID_NS, "supportsUploading", true));
                }
            }
        }
        throw new IllegalStateException("No sync-adapter meta-data on " + service.name);
    }
}
