package com.amazon.identity.auth.device.api;

import android.content.Context;

/**
 * Stand-in for the platform's sign-in (MAP) library: maps user profiles to accounts. Every
 * mapping resolves to the signed-in account (see {@link MAPAccountManager#setAccount(String)}).
 * Not the real library.
 */
public class MultipleAccountManager {

    public MultipleAccountManager(Context context) {
    }

    /** @return the signed-in account's directed id, or null when no one is signed in. */
    public String getAccountForMapping(PrimaryUserMappingType... mappings) {
        return MAPAccountManager.currentAccount();
    }

    /** A mapping that names the primary account of a user profile. */
    public static class PrimaryUserMappingType {

        private final int mProfileId;

        private PrimaryUserMappingType(int profileId) {
            mProfileId = profileId;
        }

        public static PrimaryUserMappingType createPrimaryMappingForProfile(int profileId) {
            return new PrimaryUserMappingType(profileId);
        }
    }
}
