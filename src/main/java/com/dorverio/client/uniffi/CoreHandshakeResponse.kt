/*
 * Carries the handshake status, session token, epoch-millisecond expiry and permission strings.
 */
package com.dorverio.client.uniffi

data class CoreHandshakeResponse(
    val status: String,
    val sessionToken: String,
    val expiresAtEpochMs: Long,
    val permissions: List<String>
)
