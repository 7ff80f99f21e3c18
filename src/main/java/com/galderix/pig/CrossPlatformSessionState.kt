/*
 * Immutable snapshot of the cross-platform multiplayer session: availability, role, connection
 * status, room code, player assignment and join requests. Its defaults describe an unconfigured,
 * disconnected session.
 */
package com.galderix.pig

import com.galderix.pig.game.Player

data class CrossPlatformSessionState(
    val isAvailable: Boolean = false,
    val availabilityMessage: String = "Firebase developer configuration has not been added to this build.",
    val role: CrossPlatformRole = CrossPlatformRole.Idle,
    val statusMessage: String = "Not connected",
    val isConnected: Boolean = false,
    val activeRoomCode: String = "",
    val localAssignedPlayer: Player = Player.ONE,
    val remoteDisplayName: String? = null,
    val pendingJoinRequestDisplayName: String? = null,
    val pendingJoinRequests: List<CrossPlatformJoinRequest> = emptyList(),
)
