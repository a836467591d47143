/*
 * Holds an API key, a session token and its expiry, preferring AndroidX EncryptedSharedPreferences
 * with an AES-GCM master key. If that store can't be created, or a read or write on it throws, a
 * private plain preferences file is used instead. There, strings are encrypted by
 * DorverioNativeBridge with a seed derived from ANDROID_ID and stored as Base64. Reads try the
 * encrypted store first and then the fallback file, and clearAll wipes both.
 */
package com.dorverio.client.security

import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import android.util.Log

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

import com.dorverio.client.uniffi.DorverioNativeBridge

class SecureKeyStorage(private val context: Context) {

  private val fallbackPrefs: Lazy<SharedPreferences> = lazy {
    context.getSharedPreferences("dorverio_vault_fallback", Context.MODE_PRIVATE)
  }

  /**
   * This is computed once per instance, and the same seed goes to encryptFallback and
   * decryptFallback. Fallback values are therefore read back with the seed they were written under
   * for as long as ANDROID_ID stays the same.
   */
  private val deviceSeed: Lazy<String> = lazy {
    val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    "seed_" + (androidId ?: "halvora_default_device_seed") + "_halvora_v2"
  }

  /**
   * This is null whenever init failed, and every read and write then goes straight to the fallback
   * file.
   */
  private var encryptedPrefs: SharedPreferences? = null

  init {
    try {
      val masterKey = MasterKey.Builder(context)
        .setKeyGenParameterSpec(
          KeyGenParameterSpec.Builder(MasterKey.DEFAULT_MASTER_KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(MasterKey.DEFAULT_AES_GCM_MASTER_KEY_SIZE)
            .build()
        )
        .build()
      // Key names use deterministic AES256_SIV, so a given name maps to the same stored entry,
      // while values use AES256_GCM.
      encryptedPrefs = EncryptedSharedPreferences.create(
        context,
        "dorverio_secure_vault",
        masterKey,
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
      )
      Log.d(TAG, "Hardware/Tink EncryptedSharedPreferences initialized successfully")
    }
    catch (e: Throwable) {
      Log.e(TAG, "Hardware Keystore / EncryptedSharedPreferences init failed. Switching to PBKDF2+AES-GCM fallback.", e)
      // The field is reset to null so that later calls skip the encrypted store.
      encryptedPrefs = null
    }
  }

  private fun getDeviceSeed(): String {
    return deviceSeed.value
  }

  /**
   * apply() writes to disk asynchronously, so only exceptions raised while editing reach the
   * catch, and on those the key goes to the fallback file.
   */
  fun saveApiKey(apiKey: String) {
    val prefs = encryptedPrefs
    if (prefs != null) {
      try {
        prefs.edit().putString(KEY_API_KEY, apiKey).apply()
        return
      }
      catch (e: Throwable) {
        Log.w(TAG, "Failed writing to EncryptedSharedPreferences. Fallback engaged.", e)
      }
    }

    saveEncryptedFallback(KEY_API_KEY, apiKey)
  }

  /**
   * The encrypted store is read first, then the fallback file if the store is missing, lacks the
   * key or throws. The result is null when neither holds a value.
   */
  fun getApiKey(): String? {
    try {
      val prefs = encryptedPrefs
      if (prefs != null) {
        val key = prefs.getString(KEY_API_KEY, null)
        if (key != null) {
          return key
        }
      }
    }
    catch (e: Throwable) {
      Log.w(TAG, "Failed reading from EncryptedSharedPreferences. Checking fallback.", e)
    }

    return getEncryptedFallback(KEY_API_KEY)
  }

  fun saveSessionToken(token: String, expiresAt: Long) {
    val prefs = encryptedPrefs
    if (prefs != null) {
      try {
        prefs.edit().putString(KEY_SESSION_TOKEN, token).putLong(KEY_EXPIRES_AT, expiresAt).apply()
        return
      }
      catch (e: Throwable) {
        Log.w(TAG, "Failed writing session to EncryptedSharedPreferences. Fallback engaged.", e)
      }
    }

    // In the fallback file only the token is encrypted; the expiry is kept beside it as a plain
    // Long.
    saveEncryptedFallback(KEY_SESSION_TOKEN, token)
    getFallbackPrefs().edit().putLong(KEY_EXPIRES_AT, expiresAt).apply()
  }

  fun getSessionToken(): String? {
    try {
      val prefs = encryptedPrefs
      if (prefs != null) {
        val token = prefs.getString(KEY_SESSION_TOKEN, null)
        if (token != null) {
          return token
        }
      }
    }
    catch (e: Throwable) {
      Log.w(TAG, "Failed reading session token from EncryptedSharedPreferences.", e)
    }

    return getEncryptedFallback(KEY_SESSION_TOKEN)
  }

  /**
   * Zero means no expiry is stored. A value of 0 or less in the encrypted store falls through to
   * the fallback file, so if the value is absent from both, the result is 0.
   */
  fun getSessionExpiry(): Long {
    try {
      val prefs = encryptedPrefs
      if (prefs != null) {
        val expiry = prefs.getLong(KEY_EXPIRES_AT, 0L)
        if (expiry > 0) {
          return expiry
        }
      }
    }
    catch (e: Throwable) {
      Log.w(TAG, "Failed reading session expiry from EncryptedSharedPreferences.", e)
    }

    return getFallbackPrefs().getLong(KEY_EXPIRES_AT, 0L)
  }

  /**
   * Each store is cleared in its own try, so a failure in one still lets the other be cleared.
   */
  fun clearAll() {
    try {
      encryptedPrefs?.edit()?.clear()?.apply()
    }
    catch (e: Throwable) {
      Log.w(TAG, "Error clearing EncryptedSharedPreferences", e)
    }

    try {
      getFallbackPrefs().edit().clear().apply()
    }
    catch (e: Throwable) {
      Log.w(TAG, "Error clearing fallback SharedPreferences", e)
    }
  }

  private fun getFallbackPrefs(): SharedPreferences {
    return fallbackPrefs.value
  }

  /**
   * The UTF-8 bytes are encrypted natively with the device seed and stored as one-line Base64.
   * Errors are logged and not rethrown, and in that case nothing is stored.
   */
  private fun saveEncryptedFallback(key: String, value: String) {
    try {
      val valueBytes = value.toByteArray(Charsets.UTF_8)
      val encrypted = DorverioNativeBridge.encryptFallback(valueBytes, getDeviceSeed())
      val b64 = Base64.encodeToString(encrypted, Base64.NO_WRAP)
      getFallbackPrefs().edit().putString(key, b64).apply()
    }
    catch (e: Throwable) {
      Log.e(TAG, "Critical error encrypting fallback data for key: " + key, e)
    }
  }

  /**
   * This reverses saveEncryptedFallback: Base64 decode, native decrypt with the same seed, then
   * UTF-8 decode. It returns null when the key is absent or any step throws.
   */
  private fun getEncryptedFallback(key: String): String? {
    val b64 = getFallbackPrefs().getString(key, null) ?: return null
    try {
      val encrypted = Base64.decode(b64, Base64.NO_WRAP)
      val decrypted = DorverioNativeBridge.decryptFallback(encrypted, getDeviceSeed())
      return String(decrypted, Charsets.UTF_8)
    }
    catch (e: Throwable) {
      Log.e(TAG, "Critical error decrypting fallback data for key: " + key, e)
      return null
    }
  }

  companion object {
    private const val KEY_API_KEY = "vault_api_key"
    private const val KEY_EXPIRES_AT = "vault_expires_at"
    private const val KEY_SESSION_TOKEN = "vault_session_token"
    private const val TAG = "SecureKeyStorage"

    @JvmStatic
    fun deviceSeedFor(storage: SecureKeyStorage): String = storage.getDeviceSeed()

    @JvmStatic
    fun fallbackPrefsFor(storage: SecureKeyStorage): SharedPreferences = storage.getFallbackPrefs()
  }
}
