/*
 * Calls DorverioNativeBridge against a new local CoreServer for each test. It checks a successful
 * handshake and telemetry, the server's refusal messages, and that the fallback cipher round-trips
 * and rejects a wrong seed or altered data.
 */
package com.dorverio.client.uniffi

import com.dorverio.client.GOOD_KEY
import com.dorverio.client.startCoreServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import java.security.GeneralSecurityException

class DorverioNativeBridgeTest {
    /**
     * The server is stopped in finally even when the block fails, and runBlocking lets the suspend
     * calls run inside a plain JUnit test.
     */
    private fun <T> withServer(lifetimeSeconds: Long = 3600, block: suspend () -> T): T {
        val server = startCoreServer(lifetimeSeconds)
        try {
            return runBlocking { block() }
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun goodKeyGetsSessionThenTelemetry() = withServer {
        val session = DorverioNativeBridge.authenticate("android-client", GOOD_KEY).getOrThrow()
        assertEquals("ok", session.status)
        assertTrue(session.expiresAtEpochMs > System.currentTimeMillis())
        val telemetry = DorverioNativeBridge.fetchTelemetry("android-client", session.sessionToken).getOrThrow()
        assertEquals("android-client", telemetry.clientId)
        // The count of 2 is the handshake plus this telemetry call.
        assertEquals(2L, telemetry.totalRequests)
        // CoreServer reports the session lifetime, 3600 s here, as tokenLimit.
        assertEquals(3600L, telemetry.tokenLimit)
        // Only the handshake appears, because the telemetry call is counted after its reply is
        // built.
        assertEquals(mapOf("handshake" to "1 ok, 0 abgelehnt"), telemetry.agentStatuses)
    }

    @Test
    fun wrongKeyFailsWithServersMessage() = withServer {
        val result = DorverioNativeBridge.authenticate("android-client", "epx_live_wrong")
        assertEquals("Ungültiger API-Key", result.exceptionOrNull()?.message)
    }

    @Test
    fun expiredSessionTokenFails() = withServer(lifetimeSeconds = 0) {
        val token = DorverioNativeBridge.authenticate("android-client", GOOD_KEY).getOrThrow().sessionToken
        val result = DorverioNativeBridge.fetchTelemetry("android-client", token)
        assertEquals("Sitzung abgelaufen", result.exceptionOrNull()?.message)
    }

    @Test
    fun fallbackCipherRoundTripsAndRefusesAnotherSeedOrAlteredData() {
        val plain = "epx_live_geheim".toByteArray()
        val sealed = DorverioNativeBridge.encryptFallback(plain, "seed_a")
        assertArrayEquals(plain, DorverioNativeBridge.decryptFallback(sealed, "seed_a"))
        // Another seed derives another key, so the tag check fails.
        assertThrows(GeneralSecurityException::class.java) { DorverioNativeBridge.decryptFallback(sealed, "seed_b") }
        // Changing the last byte alters the GCM tag.
        sealed[sealed.size - 1] = (sealed.last() + 1).toByte()
        assertThrows(GeneralSecurityException::class.java) { DorverioNativeBridge.decryptFallback(sealed, "seed_a") }
    }
}
