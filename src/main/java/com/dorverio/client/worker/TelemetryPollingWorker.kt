package com.dorverio.client.worker

import android.content.Context
import android.util.Log
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.dorverio.client.security.SecureKeyStorage
import com.dorverio.client.uniffi.DorverioNativeBridge
import java.util.concurrent.TimeUnit

// Background telemetry polling executed every 15 minutes using WorkManager.
// Enqueues a uniquely scheduled periodic job that refreshes the session if needed
// and fetches usage metrics while a network connection is available.
class TelemetryPollingWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    companion object {
        private const val TAG = "TelemetryWorker"
        private const val WORK_NAME = "dorverio_telemetry_polling"

        // Enqueues the periodic sync task.
        // Constraint configured to require a connected network.
        fun schedule(context: Context) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            // WorkManager clamps periodic intervals below 15 minutes up to 15, so this is already
            // the shortest period it allows.
            val request = PeriodicWorkRequestBuilder<TelemetryPollingWorker>(15, TimeUnit.MINUTES)
                .setConstraints(constraints)
                .build()

            // KEEP leaves an already scheduled job untouched, so calling schedule on every start
            // does not reset its timer; a changed interval or constraint takes effect only after
            // the existing work is cancelled.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                WORK_NAME,
                ExistingPeriodicWorkPolicy.KEEP,
                request
            )
        }
    }

    // Executes the background query in a suspend block, retrieving API keys from secure storage.
    override suspend fun doWork(): Result {
        val storage = SecureKeyStorage(applicationContext)
        val apiKey = storage.getApiKey()

        // Halt poll query cleanly if user has not registered an API key.
        if (apiKey.isNullOrBlank()) {
            Log.d(TAG, "No API key configured. Skipping telemetry background poll.")
            // Success rather than retry, so a missing key does not trigger backoff retries; the
            // job simply waits for its next period.
            return Result.success()
        }

        var token = storage.getSessionToken()
        // The token is renewed once the clock reaches this epoch-millisecond expiry.
        val expiry = storage.getSessionExpiry()

        // Execute fresh handshake if session token has expired or is null.
        if (token == null || System.currentTimeMillis() >= expiry) {
            val authResult = DorverioNativeBridge.authenticate("android-client", apiKey)
            if (authResult.isFailure) {
                Log.w(TAG, "Auth handshake failed during background poll.")
                return Result.retry()
            }
            val session = authResult.getOrThrow()
            token = session.sessionToken
            // Persisted before the fetch, so a failed fetch still leaves the new session for the
            // retry to reuse.
            storage.saveSessionToken(session.sessionToken, session.expiresAtEpochMs)
        }

        // Fetch telemetry usage stats using the active token.
        val telemetryResult = DorverioNativeBridge.fetchTelemetry("android-client", token)
        if (telemetryResult.isFailure) {
            Log.w(TAG, "Telemetry fetch failed during background poll.")
            return Result.retry()
        }

        val telemetry = telemetryResult.getOrThrow()
        Log.i(TAG, "Telemetry synced successfully. Total requests: ${telemetry.totalRequests}, Status: ${telemetry.status}")
        
        return Result.success()
    }
}
