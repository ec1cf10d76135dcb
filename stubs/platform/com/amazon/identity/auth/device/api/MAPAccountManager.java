package com.amazon.identity.auth.device.api;

import android.content.Context;

/**
 * Stand-in for the platform's sign-in (MAP) library: reports which account is signed in.
 * Not the real library.
 *
 * <p>All sign-in state of this stand-in lives in static fields and starts signed out. A run or a
 * test sets it through these static setters (passing null clears a value):
 * <ul>
 *   <li>{@link MAPAccountManager#setAccount(String)}: the signed-in account's directed id
 *       (null = nobody signed in).</li>
 *   <li>{@link CustomerAttributeStore#setAttribute(String, String)}: a customer attribute of the
 *       signed-in account, e.g. "PFM" (marketplace id) or "COR" (country code).</li>
 *   <li>{@link TokenManagement#setToken(String)}: the signed-in account's access token.</li>
 *   <li>{@link DeviceDataStore#setDeviceType(String)} and
 *       {@link DeviceDataStore#setSerialNumber(String)}: the device type and serial number.</li>
 * </ul>
 * Attributes and token are served only while an account is signed in, and only for that account.
 */
public class MAPAccountManager {

    private static volatile String sAccount;

    public MAPAccountManager(Context context) {
    }

    /** @return the signed-in account's directed id, or null when no one is signed in. */
    public String getAccount() {
        return sAccount;
    }

    /** Sets the signed-in account's directed id; null signs out. */
    public static void setAccount(String account) {
        sAccount = account;
    }

    /** The signed-in account, for the other classes of this stand-in. */
    static String currentAccount() {
        return sAccount;
    }

    /** @return true when the given account is non-empty and is the signed-in one. */
    static boolean isSignedIn(String account) {
        String current = sAccount;
        return account != null && account.length() > 0 && account.equals(current);
    }
}
