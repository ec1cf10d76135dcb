package com.amazon.aca.avt.sync

import com.amazon.aca.app
import com.amazon.aca.syncConfiguration
import com.amazon.aca.counterRecorded
import com.amazon.aca.host.Device
import com.amazon.client.metrics.AndroidMetricsFactoryImpl
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConfigSyncJobTest {
    @Before
    fun device() {
        Device.attach(app)
    }

    @Test
    fun syncStoresTheServersConfiguration() {
        syncConfiguration()
        assertTrue(AndroidMetricsFactoryImpl.getRecordedEvents().any { it.counters["ConfigSync.Sync.Success"] == 1.0 })
    }
}
