/*
 * Pairs a request id with the display name shown for it.
 */
package com.galderix.pig

data class CrossPlatformJoinRequest(
    val id: String,
    val displayName: String
)
