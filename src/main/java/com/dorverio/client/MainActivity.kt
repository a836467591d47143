/*
 * Starts the main screen: enables edge-to-edge drawing, asks TelemetryPollingWorker to schedule
 * its work, builds MainViewModel and hands it to the Compose MainScreen. If any of these steps
 * throws, the exception is logged and its stack trace shown on screen, first through a Compose
 * error screen and, if that also throws, through a plain scrolling TextView.
 */
package com.dorverio.client

import android.os.Bundle
import android.util.Log
import android.widget.ScrollView
import android.widget.TextView

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.lifecycle.ViewModelProvider

import com.dorverio.client.ui.screens.MainScreen
import com.dorverio.client.viewmodel.MainViewModel
import com.dorverio.client.worker.TelemetryPollingWorker

import java.io.PrintWriter
import java.io.StringWriter

class MainActivity : ComponentActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    try {
      // If this fails, only the edge-to-edge layout is lost, so it is logged as a warning and
      // startup goes on.
      enableEdgeToEdge()
    } catch (e: Throwable) {
      Log.w("MainActivity", "EdgeToEdge configuration skipped", e)
    }

    try {
      // This runs inside the guarded block, so a scheduling failure also leads to the error
      // screen.
      TelemetryPollingWorker.schedule(this)
      // The provider is built on the activity's own store, so the same MainViewModel comes back
      // after configuration changes.
      val viewModel = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras)[MainViewModel::class]
      setContent {
        MainScreen(viewModel)
      }
    }
    catch (e: Throwable) {
      Log.e("MainActivity", "FATAL CRASH during MainActivity initialization", e)
      // The trace is turned into a string so both fallback screens can display it as text.
      val stringWriter = StringWriter()
      e.printStackTrace(PrintWriter(stringWriter))
      val stackTraceString = stringWriter.toString()
      try {
        setContent {
          StartupErrorScreen(e, stackTraceString, this@MainActivity)
        }
      }
      catch (e2: Throwable) {
        // Compose itself failed, so show the error in a plain view
        Log.e("MainActivity", "Even Compose Fallback failed, using basic view fallback", e2)
        val textView = TextView(this).apply {
          setBackgroundColor(0xFF161B22.toInt())
          setTextColor(0xFFFF5555.toInt())
          setPadding(32, 64, 32, 32)
          setTextSize(12f)
          setText("HALVORA CRITICAL STARTUP ERROR:\n\n" + e.message + "\n\n" + stackTraceString)
        }
        val scrollView = ScrollView(this).apply {
          addView(textView)
        }
        setContentView(scrollView)
      }
    }
  }
}
