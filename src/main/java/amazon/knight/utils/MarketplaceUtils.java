/*
 * Works out which marketplace the signed-in device account belongs to. It reads the account's
 * "PFM" customer attribute through the MAP account manager and customer attribute store, then
 * looks that value up in a static table built from the Marketplace constants. Values with no match
 * fall back to OTHER. One shared instance is built from the application context.
 * prewarmMarketplace asks for the same attribute asynchronously and only logs the result.
 */
package amazon.knight.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;
import android.util.Log;

import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.MAPAccountManager;

import java.util.HashMap;

public class MarketplaceUtils {
    /**
     * Each Marketplace carries one Region; OTHER is filed under NA even though its marketplace is
     * unknown.
     */
    public enum Region {
        NA, SA, EU, AP, IN
    }

    public enum Marketplace {

        US(Region.NA, "ATVPDKIKX0DER"),
        CA(Region.NA, "A2EUQ1WTGCTBG2"),
        BR(Region.SA, "A2Q3Y263D00KWC"),
        MX(Region.NA, "A1AM78C64UM0Y8"),
        JP(Region.AP, "A1VC38T7YXB528"),
        CN(Region.AP, "AAHKV2X7AFYLW"),


        GB(Region.EU, "A1F83G8C2ARO7P"),
        DE(Region.EU, "A1PA6795UKMFR9"),
        FR(Region.EU, "A13V1IB3VIYZZH"),
        IT(Region.EU, "APJ6JRA9NG5V4"),
        ES(Region.EU, "A1RKKUPIHCS9HS"),
        NL(Region.EU, "A1805IZSGTT6HS"),

        IN(Region.IN, "A21TJRUUN4KGV"),

        AU(Region.AP, "A39IBJ37TRP1C6"),

        /**
         * Returned by getMarketplace for any PFM value not in the table; its own id "UNKNOWN" is
         * also entered in the table, so a PFM of exactly that string maps here too.
         */
        OTHER(Region.NA, "UNKNOWN");

        public final Region region;
        /**
         * Key for sMktPlaceMap. Ids must stay unique across constants, since the static block lets
         * a later constant with the same id overwrite an earlier one.
         */
        public final String obfuscatedId;

        Marketplace(Region region, String obfuscatedId) {
            this.region = region;
            this.obfuscatedId = obfuscatedId;
        }
    }

    // Singleton
    private static MarketplaceUtils sInstance = null;
    private static final String TAG = MarketplaceUtils.class.getSimpleName();

    private final MAPAccountManager mMapAccountManager;
    private final CustomerAttributeStore mCustomerAttributeStore;

    /**
     * Synchronized so that concurrent first calls build a single instance; the context passed on
     * any later call is ignored.
     */
    public static synchronized MarketplaceUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MarketplaceUtils(context);
        }
        return sInstance;
    }

    /**
     * Uses the application context so the long-lived singleton does not keep a reference to the
     * caller's own context.
     */
    private MarketplaceUtils(Context context) {
        this(new MAPAccountManager(context.getApplicationContext()),
                CustomerAttributeStore.getInstance(context.getApplicationContext()));
    }

    /**
     * Package-private so collaborators can be passed in directly, bypassing getInstance and the
     * singleton.
     */
    MarketplaceUtils(final MAPAccountManager mapAccountManager,
                           final CustomerAttributeStore customerAttributeStore) {
        mMapAccountManager = mapAccountManager;
        mCustomerAttributeStore = customerAttributeStore;
    }

    /**
     * Reads the current account, peeks its "PFM" attribute bundle and lets the store's helper pull
     * the value string, or the attribute default, out of that bundle.
     */
    String fetchPFM() {
        String account = mMapAccountManager.getAccount();
        Bundle peekAttributeBundle = mCustomerAttributeStore.peekAttribute(account, "PFM");
        return CustomerAttributeStore.getValueOrAttributeDefault(peekAttributeBundle);
    }

    /**
     * Filled once at class load from Marketplace.values(), before any instance can call
     * getMarketplace.
     */
    private static HashMap<String, Marketplace> sMktPlaceMap = new HashMap<>();
    static {
        for(Marketplace marketplace : Marketplace.values()) {
            sMktPlaceMap.put(marketplace.obfuscatedId, marketplace);
        }
    }

    /**
     * Example: a PFM of "A1F83G8C2ARO7P" is found in the table and yields GB. A null PFM yields
     * OTHER, because no null key is ever stored.
     */
    public Marketplace getMarketplace() {
        Trace.beginSection("MarketplaceUtils.getMarketplace");
        String pfm = fetchPFM();
        Marketplace mktPlace;
        if (sMktPlaceMap.containsKey(pfm)) {
            mktPlace = sMktPlaceMap.get(pfm);
        } else {
            mktPlace = Marketplace.OTHER;
        }
        Trace.endSection();
        return mktPlace;
    }

    /**
     * Fires an asynchronous getAttribute for "PFM". Neither callback stores the result; both only
     * write a log line.
     */
    public void prewarmMarketplace() {
        final String account = mMapAccountManager.getAccount();
        mCustomerAttributeStore.getAttribute(account, "PFM", new Callback() {
            @Override
            public void onSuccess(Bundle resultBundle) {
                Log.i(TAG, "successfully pre-warmed PFM");
            }

            @Override
            public void onError(Bundle errorBundle) {
                Log.e(TAG, "failed to pre-warm PFM");
            }
        });
    }

}
