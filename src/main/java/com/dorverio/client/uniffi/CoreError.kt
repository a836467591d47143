/*
 * Holds an error as three strings: code, message and timestamp text.
 */
package com.dorverio.client.uniffi

data class CoreError(
    val code: String,
    val message: String,
    val timestampIso: String
)
