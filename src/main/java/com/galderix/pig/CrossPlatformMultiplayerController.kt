/*
 * Session contract: host or join by room code, handle join requests, send packets, observe state,
 * and receive events through nullable callbacks.
 */
package com.galderix.pig

import androidx.compose.runtime.State
import com.galderix.pig.game.Player

interface CrossPlatformMultiplayerController {
    val state: State<CrossPlatformSessionState>

    var onSessionActivated: ((Player, Boolean) -> Unit)?
    var onPeerConnected: (() -> Unit)?
    var onPacketReceived: ((CrossPlatformPacket) -> Unit)?
    var onSessionEnded: ((String?) -> Unit)?
    var onSessionClosed: (() -> Unit)?

    fun host(displayName: String)
    fun join(roomCode: String, displayName: String)
    fun acceptPendingJoinRequest(requestID: String)
    fun declinePendingJoinRequest(requestID: String)
    fun declineAllPendingJoinRequests()
    fun send(packet: CrossPlatformPacket)
    /**
     * Defaults let leave() be called with no arguments, which passes a null display name and
     * notifyRemote true.
     */
    fun leave(displayName: String? = null, notifyRemote: Boolean = true)
}
