/*
 * Exercises SecureKeyStorage on the fallback path: values persisting across instances, one logged
 * keystore failure, unreadable stored values, and KeyStorageCall returning the seed or the
 * fallback preferences.
 */
package com.dorverio.client.security

import android.content.Context
import android.content.SharedPreferences
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowLog
import security.keys.KeyStorageCall

/** Under Robolectric there is no hardware keystore, so these run through the fallback cipher. */
@RunWith(AndroidJUnit4::class)
class SecureKeyStorageTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun keyAndSessionSurviveNewInstanceAndClearAllEmptiesBoth() {
        SecureKeyStorage(context).apply {
            saveApiKey("epx_live_1234")
            saveSessionToken("token-1", 1_700_000_000_000)
        }
        // A second instance has to read everything back from storage, not from the first
        // instance's memory.
        val reopened = SecureKeyStorage(context)
        assertEquals("epx_live_1234", reopened.getApiKey())
        assertEquals("token-1", reopened.getSessionToken())
        assertEquals(1_700_000_000_000, reopened.getSessionExpiry())
        reopened.clearAll()
        assertNull(SecureKeyStorage(context).getApiKey())
        assertNull(SecureKeyStorage(context).getSessionToken())
        // An absent expiry reads as 0, not null.
        assertEquals(0L, SecureKeyStorage(context).getSessionExpiry())
    }

    @Test
    fun hardwareStoreGetsAnAcceptedMasterKeyAndFailsOnlyForLackOfAKeystore() {
        // Cleared first so that only this constructor's log entries are counted.
        ShadowLog.clear()
        SecureKeyStorage(context)
        // single fails on zero or several entries, so construction must log exactly one failure
        // under this tag.
        val failure = ShadowLog.getLogsForTag("SecureKeyStorage").single().throwable
        assertTrue(failure.toString(), failure is java.security.KeyStoreException)
    }

    @Test
    fun unreadableFallbackValueReadsAsNull() {
        val storage = SecureKeyStorage(context)
        storage.saveApiKey("epx_live_1234")
        val prefs = KeyStorageCall(storage, 0).invoke() as SharedPreferences
        // commit writes synchronously, so the next read sees the overwritten value.
        prefs.edit().putString("vault_api_key", "AAAA").commit()
        assertNull(storage.getApiKey())
    }

    @Test
    fun keyStorageCallGivesDeviceSeedOrFallbackPrefs() {
        val storage = SecureKeyStorage(context)
        storage.saveApiKey("epx_live_1234")
        val seed = KeyStorageCall(storage, 1).invoke() as String
        assertTrue(seed.startsWith("seed_"))
        // Mode -1 on a new instance returns the same seed as mode 1, so the seed outlives the
        // instance.
        assertEquals(seed, KeyStorageCall(SecureKeyStorage(context), -1).invoke())
        val prefs = KeyStorageCall(storage, 0).invoke() as SharedPreferences
        val stored = prefs.getString("vault_api_key", null)
        // The stored preference differs from the plain key, so the key was transformed before it
        // was saved.
        assertTrue(stored != null && stored != "epx_live_1234")
    }
}
