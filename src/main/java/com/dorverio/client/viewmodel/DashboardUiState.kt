/*
 * Immutable snapshot of the dashboard screen: login status, masked key, loading and error flags,
 * visibility flag and latest telemetry.
 */
package com.dorverio.client.viewmodel

import com.dorverio.client.uniffi.CoreTelemetryData

data class DashboardUiState(
    val isAuthenticated: Boolean = false,
    val apiKeyMasked: String = "",
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val telemetry: CoreTelemetryData? = null,
    val isKeyVisible: Boolean = false,
)
