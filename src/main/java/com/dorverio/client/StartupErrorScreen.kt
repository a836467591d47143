/*
 * Renders a failed start-up as one scrolling column: a title in the theme's error colour, the
 * throwable's message, a restart button, then the trace text the caller passes in. Because the
 * button sits above the trace, it can be reached without scrolling past a long trace.
 */
package com.dorverio.client

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dorverio.client.ui.theme.DorverioTheme
import com.dorverio.client.ui.theme.MutedTitanium

/**
 * Shown by MainActivity when its start-up throws: the error's message and trace, and a button that
 * starts the activity again.
 */
@Composable
fun StartupErrorScreen(e: Throwable, stackTrace: String, activity: Activity) {
    DorverioTheme {
        Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
            // Insets come before the 16 dp padding and the scroll, so scrolled content stays clear
            // of the system bars.
            Column(
                modifier = Modifier.safeDrawingPadding().padding(16.dp).verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Text(text = "Startfehler", color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.headlineMedium)
                // A throwable without a message shows the text "null" here, because toString is
                // called on the nullable message.
                Text(text = e.message.toString(), color = MaterialTheme.colorScheme.onBackground)
                // recreate rebuilds the activity, so its start-up is tried again.
                Button(onClick = { activity.recreate() }) { Text(text = "Neu starten") }
                Text(text = stackTrace, color = MutedTitanium, fontFamily = FontFamily.Monospace, fontSize = 11.sp)
            }
        }
    }
}
