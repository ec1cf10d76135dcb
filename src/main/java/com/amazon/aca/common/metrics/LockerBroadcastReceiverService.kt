package com.amazon.aca.common.metrics

/**
 * Contains all keys that can be recorded by the LockerBroadcastReceiverService
 */
object LockerBroadcastReceiverService {

    /**
     * This prefix differs from the object name, so PROCESSED_LOCKER_BROADCAST reads
     * AppstoreAlexaAndroidClient.LockerBroadcast.Success.
     */
    private const val PREFIX = "AppstoreAlexaAndroidClient.LockerBroadcast"

    /* indicates that the Locker Broadcast Receiver Service successfully received a broadcast from the Locker */
    const val PROCESSED_LOCKER_BROADCAST = "$PREFIX.Success"
}
