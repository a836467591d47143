/*
 * Snapshot of one client's request, token and latency figures plus per-agent status strings.
 * isCacheOrDevFallback is false unless the caller sets it.
 */
package com.dorverio.client.uniffi

data class CoreTelemetryData(
    val clientId: String,
    val totalRequests: Long,
    val tokenUsage: Long,
    val tokenLimit: Long,
    val avgLatencyMs: Double,
    val status: String,
    val timestampEpochMs: Long,
    val agentStatuses: Map<String, String>,
    val isCacheOrDevFallback: Boolean = false
)
