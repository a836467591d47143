/*
 * Drives the dashboard through one DashboardUiState flow that the UI observes, replacing it with a
 * modified copy on each action. On creation it restores a stored API key and, if one is found,
 * requests telemetry. Login authenticates through the native bridge, saves the key and session
 * token on success, then fetches telemetry with that stored token. Logout wipes storage and resets
 * the state to its defaults.
 */
package com.dorverio.client.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.dorverio.client.security.SecureKeyStorage
import com.dorverio.client.uniffi.DorverioNativeBridge
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class MainViewModel(application: Application) : AndroidViewModel(application) {

    private val secureStorage = SecureKeyStorage(application.applicationContext)

    /**
     * Only this class writes the mutable flow; callers get the read-only view below.
     */
    private val _uiState = MutableStateFlow(DashboardUiState())
    val uiState: StateFlow<DashboardUiState> = _uiState.asStateFlow()

    init {
        // Runs once per view model instance, so a saved key marks the user authenticated without
        // calling authenticate again.
        loadStoredCredentials()
    }

    private fun loadStoredCredentials() {
        val savedKey = secureStorage.getApiKey()
        if (!savedKey.isNullOrBlank()) {
            _uiState.value = _uiState.value.copy(
                isAuthenticated = true,
                apiKeyMasked = maskKey(savedKey),
            )
            // Returns early without setting isLoading when no session token is stored, leaving the
            // dashboard authenticated but without telemetry.
            refreshTelemetry()
        }
    }

    private fun maskKey(key: String): String {
        // Keys of eight characters or fewer reveal nothing; longer keys keep four characters at
        // each end, so abcdefghij becomes abcd••••••••ghij.
        if (key.length <= 8) return "••••••••"
        return key.take(4) +
            "••••••••" +
            key.takeLast(4)
    }

    fun login(apiKey: String) {
        // Blank input is rejected before any coroutine starts, so isLoading is never set for it.
        if (apiKey.isBlank()) {
            _uiState.value = _uiState.value.copy(errorMessage = "Bitte API-Key eingeben")
            return
        }

        viewModelScope.launch {
            // Clearing errorMessage here hides an earlier failure while the new attempt runs.
            _uiState.value = _uiState.value.copy(isLoading = true, errorMessage = null)

            val result = DorverioNativeBridge.authenticate(
                "android-client",
                apiKey,
            )

            // Storage is written before refreshTelemetry is called, because that method reads the
            // session token from storage.
            result.fold(
                onSuccess = { response ->
                    secureStorage.saveApiKey(apiKey)
                    secureStorage.saveSessionToken(response.sessionToken, response.expiresAtEpochMs)

                    _uiState.value = _uiState.value.copy(
                        isAuthenticated = true,
                        apiKeyMasked = maskKey(apiKey),
                        isLoading = false,
                        errorMessage = null,
                    )
                    refreshTelemetry()
                },
                onFailure = { error ->
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        errorMessage = error.message ?: "Authentifizierungsfehler",
                    )
                },
            )
        }
    }

    fun logout() {
        secureStorage.clearAll()
        // Replacing the whole state also resets isKeyVisible and drops cached telemetry.
        _uiState.value = DashboardUiState()
    }

    fun refreshTelemetry() {
        // The token comes from storage, not state, so telemetry needs a successful login or a
        // token kept from an earlier session.
        val sessionToken = secureStorage.getSessionToken() ?: return

        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true)

            val result = DorverioNativeBridge.fetchTelemetry(
                "android-client",
                sessionToken,
            )

            // On failure the previous telemetry stays in the state; only isLoading and the error
            // text change.
            result.fold(
                onSuccess = { telemetry ->
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        telemetry = telemetry,
                        errorMessage = null,
                    )
                },
                onFailure = {
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        errorMessage = "Telemetriedaten konnten nicht aktualisiert werden",
                    )
                },
            )
        }
    }

    fun toggleKeyVisibility() {
        // Only the flag flips; the state holds just the masked key, never the full one.
        _uiState.value = _uiState.value.copy(isKeyVisible = !_uiState.value.isKeyVisible)
    }
}
