/*
 * Holds one serializable cross-platform message: a required kind string plus optional move,
 * encoded state, player, music and session-end fields.
 */
package com.galderix.pig

import kotlinx.serialization.Serializable

/**
 * Missing optional fields decode to their defaults, so input may carry only kind.
 */
@Serializable
data class CrossPlatformPacket(
    val protocolVersion: Int = ProtocolVersion,
    val kind: String,
    val move: CrossPlatformMove? = null,
    val stateBase64: String? = null,
    val assignedPlayer: String? = null,
    val player: String? = null,
    val playerName: String? = null,
    val musicTrackTitle: String? = null,
    val musicTrackArtist: String? = null,
    val musicTrackURLString: String? = null,
    val musicIsPlaying: Boolean? = null,
    val musicHostDisplayName: String? = null,
    val sessionEndedPlayer: String? = null,
    val sessionEndedDisplayName: String? = null
) {
    companion object {
        /**
         * Default for protocolVersion, so packets built without one carry 1.
         */
        const val ProtocolVersion = 1
    }
}
