/*
 * Groups a user id and an ID token with its expiry time in milliseconds.
 */
package com.galderix.pig

internal data class DesktopFirebaseAuthSession(
    val uid: String,
    val idToken: String,
    val expiresAtMillis: Long,
)
