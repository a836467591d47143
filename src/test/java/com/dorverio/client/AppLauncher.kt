/*
 * Follows the real start order, content providers first and then MainActivity. It then waits until
 * composition settles and prints one line per text node.
 */
package com.dorverio.client

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.startup.InitializationProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/**
 * Starts the app under Robolectric, the Android host here, and prints the texts that its screen
 * shows. Its name matches no test pattern, so it is not part of the test run: see the README.
 */
@RunWith(AndroidJUnit4::class)
class AppLauncher {
    /**
     * The rule is empty because ActivityScenario, not the rule, starts the activity; the rule only
     * gives access to the composition.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        // The host's part: Android creates the manifest's content providers before the activity.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.dorverio.client.androidx-startup")
        ActivityScenario.launch(MainActivity::class.java)
        compose.waitForIdle()
        // The unmerged tree reports each Text node separately instead of folding it into a
        // parent's merged semantics. A node's list of texts is joined with spaces.
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
            .fetchSemanticsNodes()
            .forEach { println(it.config[SemanticsProperties.Text].joinToString(" ")) }
    }
}
