/*
 * Renders the app's one screen by turning MainViewModel state into Compose UI. If the user is not
 * authenticated it shows an onboarding form, and otherwise a telemetry dashboard. State flows down
 * as a DashboardUiState, and user actions flow back up through the lambdas that MainScreen hands
 * to mainScreenEntry. The onboarding form keeps the typed key and its show/hide flag in remembered
 * local state, while the dashboard's key visibility comes from the view model. Small helpers build
 * the header, icons and status label that both branches share.
 */
package com.dorverio.client.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Shield
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dorverio.client.ui.theme.CyanGlow
import com.dorverio.client.ui.theme.DorverioTheme
import com.dorverio.client.ui.theme.ElectricCobalt
import com.dorverio.client.ui.theme.EmeraldGreen
import com.dorverio.client.ui.theme.MutedTitanium
import com.dorverio.client.ui.theme.SlateGray
import com.dorverio.client.ui.theme.Titanium
import com.dorverio.client.viewmodel.DashboardUiState
import com.dorverio.client.viewmodel.MainViewModel
import java.text.DateFormat
import java.util.Date

/**
 * Brand row with a gradient tile holding a shield icon, followed by the title text, used at the
 * top of both the onboarding form and the dashboard.
 */
@Composable
internal fun brandHeader() {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Box(
            modifier = Modifier
                .size(28.dp)
                .clip(RoundedCornerShape(6.dp))
                .background(
                    brush = Brush.linearGradient(colors = listOf(ElectricCobalt, CyanGlow))
                ),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = Icons.Default.Shield,
                contentDescription = "NORDLIGHT",
                modifier = Modifier.size(18.dp),
                tint = Titanium
            )
        }
        Spacer(modifier = Modifier.width(10.dp))
        Text(
            text = "NORDLIGHT",
            fontWeight = FontWeight.Bold,
            letterSpacing = 1.5.sp,
            style = MaterialTheme.typography.titleLarge
        )
    }
}

/**
 * Fixed green status text that reads no state, shown on both the onboarding form and the
 * dashboard.
 */
@Composable
internal fun keystoreStatusLabel() {
    Text(
        text = "AndroidKeystore: Aktiv",
        modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
        color = EmeraldGreen,
        fontSize = 11.sp,
        fontWeight = FontWeight.Medium
    )
}

@Composable
internal fun refreshIcon() {
    Icon(
        imageVector = Icons.Default.Refresh,
        contentDescription = "Aktualisieren",
        tint = CyanGlow
    )
}

@Composable
internal fun logoutIcon() {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.Logout,
        contentDescription = "Abmelden",
        tint = MutedTitanium
    )
}

/**
 * Placeholder shown in the empty key field of the onboarding form.
 */
@Composable
internal fun apiKeyText() {
    Text(
        text = "epx_live_...",
        color = SlateGray
    )
}

/**
 * Stateful entry point that collects the view model's state and hands plain values and method
 * references to mainScreenEntry.
 */
@Composable
fun MainScreen(viewModel: MainViewModel) {
    // collectAsState recomposes this function each time uiState emits, so every change in the view
    // model redraws the screen below.
    val uiState by viewModel.uiState.collectAsState()
    mainScreenEntry(
        uiState,
        viewModel::login,
        viewModel::logout,
        viewModel::refreshTelemetry,
        viewModel::toggleKeyVisibility
    )
}

/**
 * Stateless version of the screen that works only with values and callbacks, so it can be driven
 * without a view model.
 */
@Composable
internal fun mainScreenEntry(
    uiState: DashboardUiState,
    onLogin: (String) -> Unit,
    onLogout: () -> Unit,
    onRefresh: () -> Unit,
    onToggleKeyVisibility: () -> Unit
) {
    DorverioTheme {
        Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
            // The isAuthenticated flag alone picks the branch, and leaving one branch drops all
            // remembered state inside it.
            if (!uiState.isAuthenticated) {
                onboardingScreenContent(uiState.isLoading, uiState.errorMessage, onLogin)
            } else {
                // safeDrawingPadding comes first so that the 16dp padding is added inside the
                // system bar and cutout insets, not on top of them.
                Column(modifier = Modifier.safeDrawingPadding().padding(16.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        brandHeader()
                        // The weighted spacer takes up the free width, which pushes the refresh
                        // and logout buttons to the end of the row.
                        Spacer(modifier = Modifier.weight(1f))
                        IconButton(onClick = onRefresh) { refreshIcon() }
                        IconButton(onClick = onLogout) { logoutIcon() }
                    }
                    dashboardContent(uiState, onToggleKeyVisibility)
                }
            }
        }
    }
}

@Composable
internal fun onboardingScreenContent(isLoading: Boolean, errorMessage: String?, onLogin: (String) -> Unit) {
    val focusManager = LocalFocusManager.current
    // remember keeps the typed key across recompositions only while this composable stays on
    // screen, so after logging out the field starts empty again.
    val apiKey = remember { mutableStateOf("") }
    // Local show/hide flag for the typed key, separate from the view model's isKeyVisible used on
    // the dashboard.
    val keyVisible = remember { mutableStateOf(false) }
    Column(
        modifier = Modifier.fillMaxSize().safeDrawingPadding().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically)
    ) {
        onboardingFormColumn(focusManager, onLogin, errorMessage, isLoading, apiKey, keyVisible)
    }
}

@Composable
internal fun ColumnScope.onboardingFormColumn(
    focusManager: FocusManager,
    onLogin: (String) -> Unit,
    errorMessage: String?,
    isLoading: Boolean,
    apiKey: MutableState<String>,
    keyVisible: MutableState<Boolean>
) {
    brandHeader()
    // While keyVisible is false, PasswordVisualTransformation masks what is shown, but apiKey
    // still holds the real text.
    OutlinedTextField(
        value = apiKey.value,
        onValueChange = { setOnboardingApiKey(apiKey, it) },
        modifier = Modifier.fillMaxWidth(),
        placeholder = { apiKeyText() },
        trailingIcon = { toggleVisibilityButton(keyVisible) },
        visualTransformation = if (keyVisible.value) VisualTransformation.None else PasswordVisualTransformation(),
        singleLine = true
    )
    // Clearing focus first closes the keyboard, then the raw field text is passed to onLogin,
    // including an empty string, since nothing is checked here.
    Button(
        onClick = {
            focusManager.clearFocus()
            onLogin(apiKey.value)
        },
        modifier = Modifier.fillMaxWidth(),
        enabled = !isLoading
    ) {
        Text(text = "Anmelden")
    }
    // The error from the view model appears under the button and stays until the state clears
    // errorMessage.
    if (errorMessage != null) {
        Text(text = errorMessage, color = MaterialTheme.colorScheme.error)
    }
    keystoreStatusLabel()
}

@Composable
internal fun toggleVisibilityButton(keyVisible: MutableState<Boolean>) {
    // Flips only the local remembered flag, so the view model never sees this toggle.
    IconButton(onClick = { keyVisible.value = !keyVisible.value }) { visibilityToggleIcon(keyVisible) }
}

/**
 * The icon and its description show the action a tap will take, so the crossed-out eye is shown
 * while the key is visible.
 */
@Composable
internal fun visibilityToggleIcon(keyVisible: MutableState<Boolean>) {
    Icon(
        imageVector = if (keyVisible.value) Icons.Default.VisibilityOff else Icons.Default.Visibility,
        contentDescription = if (keyVisible.value) "Key verbergen" else "Key anzeigen",
        tint = MutedTitanium
    )
}

/**
 * Writes the new field text into the remembered state, and that write makes the text field
 * recompose.
 */
internal fun setOnboardingApiKey(apiKey: MutableState<String>, value: String) {
    apiKey.value = value
}

@Composable
internal fun dashboardContent(uiState: DashboardUiState, onToggleKeyVisibility: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        keystoreStatusLabel()
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(text = "API-Key", style = MaterialTheme.typography.bodyMedium)
            Spacer(modifier = Modifier.width(12.dp))
            // The masked key is drawn only while isKeyVisible is set, and the button label below
            // flips to match.
            if (uiState.isKeyVisible) {
                Text(text = uiState.apiKeyMasked, style = MaterialTheme.typography.labelSmall)
            }
            Spacer(modifier = Modifier.weight(1f))
            TextButton(onClick = onToggleKeyVisibility) {
                Text(text = if (uiState.isKeyVisible) "Verbergen" else "Anzeigen")
            }
        }
        // The spinner sits above any telemetry already shown instead of replacing it, so old data
        // stays visible during a refresh.
        if (uiState.isLoading) {
            CircularProgressIndicator(color = CyanGlow)
        }
        if (uiState.errorMessage != null) {
            Text(text = uiState.errorMessage, color = MaterialTheme.colorScheme.error)
        }
        // Copying into a local val lets Kotlin smart-cast it to non-null inside the if block.
        val telemetry = uiState.telemetry
        if (telemetry != null) {
            Card(modifier = Modifier.fillMaxWidth()) { dashboardColumnContent(uiState) }
            Text(text = "Agenten", style = MaterialTheme.typography.titleLarge)
            // Each entry is split into name and status, and each gets its own full-width card in
            // iteration order.
            telemetry.agentStatuses.forEach { (name, status) ->
                Card(modifier = Modifier.fillMaxWidth()) { agentStatusCard(name, status) }
            }
        }
    }
}

@Composable
internal fun ColumnScope.dashboardColumnContent(uiState: DashboardUiState) {
    // Returns early with nothing drawn if telemetry is null, so this function can be called
    // without the caller checking first.
    val telemetry = uiState.telemetry ?: return
    Spacer(modifier = Modifier.height(8.dp))
    listOf(
        "Client: ${telemetry.clientId}",
        "Status: ${telemetry.status}",
        "Anfragen: ${telemetry.totalRequests}",
        "Tokens: ${telemetry.tokenUsage} / ${telemetry.tokenLimit}",
        "Ø Latenz: ${"%.1f".format(telemetry.avgLatencyMs)} ms",
        "Stand: ${DateFormat.getDateTimeInstance().format(Date(telemetry.timestampEpochMs))}"
    ).forEach { line ->
        Text(text = line, modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp))
    }
    Spacer(modifier = Modifier.height(8.dp))
}

@Composable
internal fun ColumnScope.agentStatusCard(name: String, status: String) {
    // Aligns the row to the start edge of the card and pads it by 12dp.
    Box(modifier = Modifier.align(Alignment.Start).padding(12.dp)) {
        agentStatusRowContent(name, status)
    }
}

@Composable
internal fun agentStatusRowContent(name: String, status: String) {
    // Shows the agent name next to its status text, with the status always drawn in green whatever
    // its value.
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(text = name, color = Titanium, fontWeight = FontWeight.Medium)
        Spacer(modifier = Modifier.width(12.dp))
        Text(text = status, color = EmeraldGreen)
    }
}
