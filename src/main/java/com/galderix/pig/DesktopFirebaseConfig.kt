/*
 * Immutable value holding the API key and database URL.
 */
package com.galderix.pig

internal data class DesktopFirebaseConfig(
    val apiKey: String,
    val databaseUrl: String
)
