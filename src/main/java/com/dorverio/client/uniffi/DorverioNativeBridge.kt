/*
 * authenticate and fetchTelemetry each build a JSON request body and give post a parser for the
 * reply. post sends the request on the IO dispatcher and wraps everything in runCatching, so a
 * missing reply field also comes back as a failed Result. The cipher functions share only the
 * random source: each encryption draws a new salt and IV, and every call derives the key again
 * from the seed and salt.
 */
package com.dorverio.client.uniffi

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

/**
 * The app's link to the core: handshake and telemetry calls to the core server, whose base URL is
 * the JVM system property "dorverio.core.url", and the PBKDF2 + AES-GCM cipher that
 * SecureKeyStorage falls back to without a hardware keystore.
 */
object DorverioNativeBridge {
    /**
     * The sealed layout is 16 salt bytes, then 12 IV bytes, then the ciphertext with the 16-byte
     * GCM tag appended, so a 15-byte input becomes 16 + 12 + 15 + 16 = 59 bytes.
     */
    private const val SALT_BYTES = 16
    private const val IV_BYTES = 12
    private const val PBKDF2_ITERATIONS = 10_000
    private val random = SecureRandom()

    suspend fun authenticate(clientId: String, apiKey: String): Result<CoreHandshakeResponse> =
        post("/v1/handshake", JSONObject().put("clientId", clientId).put("apiKey", apiKey)) { json ->
            val permissions = json.getJSONArray("permissions")
            // A missing status, sessionToken, expiresAtEpochMs or permissions entry makes a get
            // call throw JSONException, and runCatching in post returns that as a failure.
            CoreHandshakeResponse(
                json.getString("status"),
                json.getString("sessionToken"),
                json.getLong("expiresAtEpochMs"),
                List(permissions.length()) { permissions.getString(it) },
            )
        }

    suspend fun fetchTelemetry(clientId: String, sessionToken: String): Result<CoreTelemetryData> =
        post("/v1/telemetry", JSONObject().put("clientId", clientId).put("sessionToken", sessionToken)) { json ->
            val agents = json.getJSONObject("agentStatuses")
            // agentStatuses becomes a map from each key to its string value. isCacheOrDevFallback
            // is the only optional field and reads as false when it is absent.
            CoreTelemetryData(
                json.getString("clientId"),
                json.getLong("totalRequests"),
                json.getLong("tokenUsage"),
                json.getLong("tokenLimit"),
                json.getDouble("avgLatencyMs"),
                json.getString("status"),
                json.getLong("timestampEpochMs"),
                agents.keys().asSequence().associateWith { agents.getString(it) },
                json.optBoolean("isCacheOrDevFallback"),
            )
        }

    /** A refusal is read as a CoreError; it and any I/O error become Result.failure. */
    private suspend fun <T> post(path: String, body: JSONObject, parse: (JSONObject) -> T): Result<T> =
        withContext(Dispatchers.IO) {
            runCatching {
                // The property is read on every call, so setting it, as the tests do, redirects
                // the next request. Without it, the default local address is used.
                val baseUrl = System.getProperty("dorverio.core.url", "http://localhost:8787")
                val connection = URL(baseUrl.trimEnd('/') + path).openConnection() as HttpURLConnection
                try {
                    connection.requestMethod = "POST"
                    connection.doOutput = true
                    connection.setRequestProperty("Content-Type", "application/json")
                    connection.outputStream.use { it.write(body.toString().toByteArray()) }
                    // Only status 200 counts as success. Any other status reads the error stream,
                    // which must hold the server's JSON error object.
                    val ok = connection.responseCode == HttpURLConnection.HTTP_OK
                    val stream = if (ok) connection.inputStream else connection.errorStream
                    val json = JSONObject(stream.bufferedReader().use { it.readText() })
                    if (!ok) {
                        // Only the CoreError's message is passed on, so the failure's message is
                        // the server's text, as DorverioNativeBridgeTest checks.
                        val error = CoreError(json.getString("code"), json.getString("message"), json.getString("timestampIso"))
                        throw IOException(error.message)
                    }
                    parse(json)
                } finally {
                    connection.disconnect()
                }
            }
        }

    /** Salt and IV go in front of the ciphertext. */
    fun encryptFallback(data: ByteArray, seed: String): ByteArray {
        // A fresh random salt and IV on each call make the same data and seed encrypt to different
        // bytes each time, and they keep GCM from reusing an IV under one key.
        val salt = ByteArray(SALT_BYTES).also(random::nextBytes)
        val iv = ByteArray(IV_BYTES).also(random::nextBytes)
        return salt + iv + cipher(Cipher.ENCRYPT_MODE, seed, salt, iv).doFinal(data)
    }

    /** Throws when the data was made under another seed or has been altered. */
    fun decryptFallback(data: ByteArray, seed: String): ByteArray {
        // Input shorter than 28 bytes makes copyOfRange throw IndexOutOfBoundsException, not a
        // GeneralSecurityException.
        val salt = data.copyOfRange(0, SALT_BYTES)
        val iv = data.copyOfRange(SALT_BYTES, SALT_BYTES + IV_BYTES)
        // Only the bytes after the 28-byte header are decrypted. The tag check inside doFinal is
        // what rejects the data instead of returning garbled bytes.
        return cipher(Cipher.DECRYPT_MODE, seed, salt, iv)
            .doFinal(data, SALT_BYTES + IV_BYTES, data.size - SALT_BYTES - IV_BYTES)
    }

    private fun cipher(mode: Int, seed: String, salt: ByteArray, iv: ByteArray): Cipher {
        // PBKDF2 with HMAC-SHA256, 10,000 iterations and a 256-bit output yields an AES-256 key.
        // Since the key is derived on every call, each encrypt or decrypt pays for the iterations.
        val key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
            .generateSecret(PBEKeySpec(seed.toCharArray(), salt, PBKDF2_ITERATIONS, 256)).encoded
        return Cipher.getInstance("AES/GCM/NoPadding").apply {
            init(mode, SecretKeySpec(key, "AES"), GCMParameterSpec(128, iv))
        }
    }
}
