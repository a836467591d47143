/*
 * Checks that app start enqueues the polling work with its network constraint and period. It also
 * runs the worker's doWork directly against CoreServer in three cases: no stored key, an expired
 * session and an unreachable server.
 */
package com.dorverio.client.worker

import android.content.Context
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.ListenableWorker.Result
import androidx.work.NetworkType
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import com.dorverio.client.GOOD_KEY
import com.dorverio.client.MainActivity
import com.dorverio.client.security.SecureKeyStorage
import com.dorverio.client.startCoreServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class TelemetryPollingWorkerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val storage = SecureKeyStorage(context)

    private fun doWork(): Result =
        runBlocking { TestListenableWorkerBuilder<TelemetryPollingWorker>(context).build().doWork() }

    @Test
    fun appStartEnqueuesPeriodicPollingOnNetwork() {
        // Set up before the launch so that the activity's enqueue lands in the test WorkManager.
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        ActivityScenario.launch(MainActivity::class.java)
        // single requires exactly one unique work item under this name.
        val work = WorkManager.getInstance(context).getWorkInfosForUniqueWork("dorverio_telemetry_polling").get().single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        assertEquals(NetworkType.CONNECTED, work.constraints.requiredNetworkType)
        // 15 minutes is 900,000 ms.
        assertEquals(15 * 60 * 1000L, work.periodicityInfo?.repeatIntervalMillis)
    }

    @Test
    fun withoutKeySucceedsWithoutServerCall() {
        startCoreServer().stop(0) // the setting now names a closed port: a call would fail
        assertEquals(Result.success(), doWork())
    }

    @Test
    fun expiredSessionSignsInAgainAndSucceeds() {
        val server = startCoreServer()
        try {
            storage.saveApiKey(GOOD_KEY)
            // The session expired one millisecond ago, so the worker must sign in again with the
            // stored key.
            storage.saveSessionToken("expired-token", System.currentTimeMillis() - 1)
            assertEquals(Result.success(), doWork())
            // A new token and a future expiry show that the worker stored the new session.
            assertNotEquals("expired-token", storage.getSessionToken())
            assertTrue(storage.getSessionExpiry() > System.currentTimeMillis())
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun unreachableServerRetries() {
        // With a key stored, the worker does call the server, and the closed port makes that call
        // fail, which yields retry rather than failure.
        startCoreServer().stop(0)
        storage.saveApiKey(GOOD_KEY)
        assertEquals(Result.retry(), doWork())
    }
}
