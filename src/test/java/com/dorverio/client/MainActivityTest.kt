/*
 * Drives MainActivity through Compose semantics against a local CoreServer: sign-in checks, server
 * refusals, the dashboard, refresh, key masking, logout and restarting with stored credentials.
 * The request counts in the expected texts come from the server counting every call from one
 * client id, so each test relies on the new server that setUp starts.
 */
package com.dorverio.client

import android.content.Context
import androidx.activity.compose.setContent
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.testing.WorkManagerTestInitHelper
import com.dorverio.client.security.SecureKeyStorage
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class MainActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var server: HttpServer

    @Before
    fun setUp() {
        // AndroidViewModelFactory keeps the first Application it is given in a static field, and
        // Robolectric gives each test a new one: cleared so that the view model gets this test's.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
            .apply { isAccessible = true }
            .set(null, null)
        server = startCoreServer()
        // The activity enqueues periodic work when it starts, so WorkManager has to be set up for
        // tests before any launch.
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
    }

    @After
    fun tearDown() = server.stop(0)

    private fun launch() = ActivityScenario.launch(MainActivity::class.java)

    private fun signIn(key: String) {
        // onNode needs exactly one match, so this assumes the sign-in screen has a single text
        // field.
        compose.onNode(hasSetTextAction()).performTextInput(key)
        compose.onNodeWithText("Anmelden").performClick()
    }

    /**
     * Polls the semantics tree for up to 10 s, because the server reply arrives on another thread
     * and the text appears only afterwards.
     */
    private fun waitForText(text: String) = compose.waitUntil(10_000) {
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    private fun signedIn() = launch().also {
        signIn(GOOD_KEY)
        // The count of 2 is the handshake plus the first telemetry call, because CoreServer counts
        // a request before building the reply to it.
        waitForText("Anfragen: 2")
    }

    @Test
    fun startShowsSignInForm() {
        launch()
        compose.onNodeWithText("Anmelden").assertIsDisplayed()
        compose.onNodeWithText("epx_live_...").assertIsDisplayed()
        compose.onNodeWithText("AndroidKeystore: Aktiv").assertIsDisplayed()
    }

    @Test
    fun blankKeyIsRefusedWithoutServerCall() {
        // With the server gone, any call would fail, so seeing the prompt shows that the blank key
        // is refused before any request is made.
        server.stop(0)
        launch()
        signIn("   ")
        compose.onNodeWithText("Bitte API-Key eingeben").assertIsDisplayed()
    }

    @Test
    fun wrongKeyShowsServersMessage() {
        launch()
        signIn("epx_live_wrong")
        waitForText("Ungültiger API-Key")
        compose.onNodeWithText("Anmelden").assertIsDisplayed()
    }

    @Test
    fun goodKeyOpensDashboardWithServersNumbers() {
        signedIn()
        compose.onNodeWithText("Client: android-client").assertExists()
        compose.onNodeWithText("Status: ok").assertExists()
        // Only the handshake shows in agentStatuses, because the telemetry call's own endpoint
        // count is added after its reply is built.
        compose.onNodeWithText("1 ok, 0 abgelehnt").assertExists()
        compose.onNodeWithContentDescription("Abmelden").assertIsDisplayed()
    }

    @Test
    fun refreshShowsNewNumbers() {
        signedIn()
        compose.onNodeWithContentDescription("Aktualisieren").performClick()
        // The refresh is this client's third request.
        waitForText("Anfragen: 3")
    }

    @Test
    fun refreshFailureKeepsNumbersAndShowsError() {
        signedIn()
        server.stop(0)
        compose.onNodeWithContentDescription("Aktualisieren").performClick()
        waitForText("Telemetriedaten konnten nicht aktualisiert werden")
        compose.onNodeWithText("Anfragen: 2").assertExists()
    }

    @Test
    fun toggleShowsAndHidesMaskedKey() {
        signedIn()
        val masked = "epx_••••••••2c7d"
        compose.onNodeWithText(masked).assertDoesNotExist()
        compose.onNodeWithText("Anzeigen").performClick()
        compose.onNodeWithText(masked).assertIsDisplayed()
        compose.onNodeWithText("Verbergen").performClick()
        compose.onNodeWithText(masked).assertDoesNotExist()
    }

    @Test
    fun logoutClearsStorageAndReturnsToSignIn() {
        signedIn()
        compose.onNodeWithContentDescription("Abmelden").performClick()
        compose.onNodeWithText("Anmelden").assertIsDisplayed()
        // New instances read persisted values, so the nulls show that the storage itself was
        // cleared.
        assertNull(SecureKeyStorage(context).getApiKey())
        assertNull(SecureKeyStorage(context).getSessionToken())
    }

    @Test
    fun secondStartWithStoredCredentialsOpensDashboard() {
        signedIn().close()
        launch()
        // A count of 3 rather than 4 means the second start reused the stored session for one
        // telemetry call, without a new handshake.
        waitForText("Anfragen: 3")
    }

    @Test
    fun startupErrorScreenShowsMessageAndTrace() {
        launch().onActivity {
            // setContent swaps in the error screen directly, so the screen is tested without
            // making start-up fail.
            it.setContent { StartupErrorScreen(IllegalStateException("Kein Speicher"), "at Trace.line(Trace.kt:1)", it) }
        }
        compose.onNodeWithText("Kein Speicher").assertIsDisplayed()
        compose.onNodeWithText("at Trace.line(Trace.kt:1)").assertIsDisplayed()
    }
}
