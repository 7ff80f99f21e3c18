/*
 * Runs a two-player online session on the desktop through a Firebase Realtime Database room
 * reached with plain REST calls, after signing in as an anonymous guest. host() writes a new room
 * under a random code, and join() adds a request keyed by its uid to an existing room. Both then
 * start one polling loop that reads the room every 800 ms to drive the connection state, and reads
 * the room's messages to deliver incoming packets. The host approves or declines requests by
 * patching the room, send() posts base64-wrapped packets as new message entries, and leave()
 * deletes or vacates the room. All progress goes into one Compose state object; the callbacks and
 * session flags follow it, and sessionNumber keeps late background work from clearing a newer
 * session.
 */
package com.galderix.pig

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.galderix.pig.game.Player
import java.io.FileNotFoundException
import java.net.HttpURLConnection
import java.net.URI
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.Base64
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal class DesktopCrossPlatformMultiplayerController : CrossPlatformMultiplayerController {
    /**
     * Read once; when it is null, every network path below throws FileNotFoundException, and
     * isAvailable stays false so host() and join() stop in prepareForConnection.
     */
    private val config = loadDesktopFirebaseConfig()

    /**
     * Availability is decided here only once; clearSession carries isAvailable and
     * availabilityMessage into every rebuilt state, so resets never change them.
     */
    private val mutableState: MutableState<CrossPlatformSessionState> = mutableStateOf(
        if (config == null) {
            CrossPlatformSessionState(
                availabilityMessage = "Firebase developer configuration has not been added to this build."
            )
        } else {
            CrossPlatformSessionState(
                isAvailable = true,
                availabilityMessage = "Available. Players join as private guests without creating an account."
            )
        }
    )

    override val state: State<CrossPlatformSessionState>
        get() = mutableState

    /**
     * These callbacks are invoked from coroutines in platformScope, so they run on IO dispatcher
     * threads rather than the UI thread.
     */
    override var onSessionActivated: ((Player, Boolean) -> Unit)? = null
    override var onPeerConnected: (() -> Unit)? = null
    override var onPacketReceived: ((CrossPlatformPacket) -> Unit)? = null
    override var onSessionEnded: ((String?) -> Unit)? = null
    override var onSessionClosed: (() -> Unit)? = null

    /**
     * ignoreUnknownKeys lets packets that carry extra fields still decode, and explicitNulls =
     * false leaves null packet fields out of the encoded text.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
        explicitNulls = false
    }
    /**
     * The SupervisorJob keeps one failed request coroutine from cancelling the polling loop or
     * other pending requests.
     */
    private val platformScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var authSession: DesktopFirebaseAuthSession? = null
    private var pollingJob: Job? = null
    /**
     * Empty means no signed-in session: send() drops packets while it is empty, and clearSession
     * empties it again.
     */
    private var localUserID = ""
    private var preferredDisplayName = "$pigPlatformName Player"
    /**
     * Makes onSessionActivated fire at most once per session, even if the peer connection drops
     * and comes back.
     */
    private var didActivateCurrentSession = false
    /**
     * Marks that the current connection has been reported; handleHostedRoom and handleJoinedRoom
     * set it back to false whenever the room stops being active.
     */
    private var didReportPeerConnection = false
    /**
     * While true, pollRoom and handlePollingFailure do not treat a vanished or denied room as the
     * remote side ending the game.
     */
    private var isLeaving = false
    // Counts the sessions started, so a leave that is still finishing clears only its own one.
    @Volatile private var sessionNumber = 0
    /**
     * Keys of messages already handled, so each message reaches onPacketReceived at most once even
     * though every poll reads the whole message list.
     */
    private val observedMessageIDs = mutableSetOf<String>()

    override fun host(displayName: String) {
        // Any failure after this point, whether in sign-in or in creating the room, ends in
        // resetAfterFailure with a readable message.
        if (!prepareForConnection(CrossPlatformRole.Hosting, displayName)) return
        platformScope.launch {
            try {
                val auth = authenticatedSession()
                localUserID = auth.uid
                createRoom(auth.uid)
            } catch (error: Throwable) {
                resetAfterFailure(friendlyError(error))
            }
        }
    }

    override fun join(roomCode: String, displayName: String) {
        val normalizedCode = normalizedCrossPlatformRoomCode(roomCode)
        // A code of the wrong length only updates the status message; any running session is left
        // untouched.
        if (normalizedCode.length != RoomCodeLength) {
            update { it.copy(statusMessage = "Enter the complete $RoomCodeLength-character room code.") }
            return
        }
        if (!prepareForConnection(CrossPlatformRole.Joining, displayName)) return
        platformScope.launch {
            try {
                val auth = authenticatedSession()
                localUserID = auth.uid
                requestRoomJoin(normalizedCode, auth.uid)
            } catch (error: Throwable) {
                resetAfterFailure(friendlyError(error))
            }
        }
    }

    /**
     * The request is first taken from local state, then confirmed against a fresh read of the
     * room, because another request may have been accepted in the meantime.
     */
    override fun acceptPendingJoinRequest(requestID: String) {
        val roomCode = state.value.activeRoomCode
        val request = state.value.pendingJoinRequests.firstOrNull { it.id == requestID } ?: return
        if (state.value.role != CrossPlatformRole.Hosting || roomCode.isEmpty()) return
        update { it.copy(statusMessage = "Accepting ${request.displayName}...") }
        platformScope.launch {
            try {
                val room = readRoom(roomCode) ?: error("That join request is no longer available.")
                // An active room means a guest was already accepted, so this request is refused.
                if (room.string("status") == "active") error("That join request is no longer available.")
                val selectedRequest = room.joinRequestsObject()[requestID] as? JsonObject
                    ?: error("That join request is no longer available.")
                // The name stored in the room wins over the cached one shown in the list.
                val guestName = selectedRequest.string("name") ?: request.displayName
                // Accepting removes every request at once; other requesters then find status
                // "active" with a different guestUID and reset with "Player 1 chose someone else."
                patchRoom(
                    roomCode,
                    mapOf(
                        "guestUID" to JsonPrimitive(requestID),
                        "guestName" to JsonPrimitive(guestName),
                        "joinRequests" to JsonNull,
                        "status" to JsonPrimitive("active"),
                        "updatedAt" to JsonPrimitive(System.currentTimeMillis())
                    )
                )
            } catch (_: Throwable) {
                // Every failure, including network errors, shows the same message, and the session
                // keeps running.
                update { it.copy(statusMessage = "That join request is no longer available.") }
            }
        }
    }

    override fun declinePendingJoinRequest(requestID: String) {
        val roomCode = state.value.activeRoomCode
        if (state.value.role != CrossPlatformRole.Hosting || roomCode.isEmpty()) return
        platformScope.launch {
            try {
                val room = readRoom(roomCode) ?: error("That join request is no longer available.")
                // Only the declined uid is removed; when that guest polls and finds its uid
                // missing, it resets with "Player 1 declined the join request."
                val remainingRequests = room.joinRequestsObject().filterKeys { it != requestID }
                patchRoom(
                    roomCode,
                    mapOf(
                        "joinRequests" to remainingRequests.patchValue(),
                        "status" to JsonPrimitive(if (remainingRequests.isEmpty()) "waiting" else "requested"),
                        "updatedAt" to JsonPrimitive(System.currentTimeMillis())
                    )
                )
            } catch (_: Throwable) {
                update { it.copy(statusMessage = "That join request is no longer available.") }
            }
        }
    }

    override fun declineAllPendingJoinRequests() {
        val roomCode = state.value.activeRoomCode
        if (state.value.role != CrossPlatformRole.Hosting || roomCode.isEmpty()) return
        platformScope.launch {
            try {
                // Clears requests and any guest fields together, so the room goes back to a plain
                // waiting room.
                patchRoom(
                    roomCode,
                    mapOf(
                        "joinRequests" to JsonNull,
                        "guestUID" to JsonNull,
                        "guestName" to JsonNull,
                        "status" to JsonPrimitive("waiting"),
                        "updatedAt" to JsonPrimitive(System.currentTimeMillis())
                    )
                )
            } catch (_: Throwable) {
                update { it.copy(statusMessage = "Could not decline the waiting requests.") }
            }
        }
    }

    override fun send(packet: CrossPlatformPacket) {
        if (packet.protocolVersion != CrossPlatformPacket.ProtocolVersion || localUserID.isEmpty()) return
        // The return inside ifEmpty exits send() itself, so a packet is dropped when there is no
        // room code.
        val roomCode = state.value.activeRoomCode.ifEmpty { return }
        platformScope.launch {
            // A failed post is dropped without retry or report.
            runCatching {
                // Packets travel base64-encoded inside a message entry of the room.
                val payload = Base64.getEncoder().encodeToString(
                    json.encodeToString(CrossPlatformPacket.serializer(), packet).encodeToByteArray()
                )
                val message = JsonObject(
                    mapOf(
                        "senderUID" to JsonPrimitive(localUserID),
                        "protocolVersion" to JsonPrimitive(CrossPlatformPacket.ProtocolVersion),
                        "payload" to JsonPrimitive(payload)
                    )
                )
                // A POST to a list path makes the database store the entry under a new generated
                // key; pollMessages relies on these keys to order and deduplicate messages.
                request(
                    method = "POST",
                    url = databaseUrl("crossPlatformRooms/$roomCode/messages"),
                    body = json.encodeToString(JsonObject.serializer(), message)
                )
            }
        }
    }

    override fun leave(displayName: String?, notifyRemote: Boolean) {
        val currentState = state.value
        if (currentState.role == CrossPlatformRole.Idle) return
        // Set before anything else, so a poll that finishes while leaving does not report the
        // remote side as ended.
        isLeaving = true
        if (notifyRemote && currentState.isConnected) {
            // The goodbye packet is only sent when a peer is connected.
            send(
                CrossPlatformPacket(
                    kind = "sessionEnded",
                    assignedPlayer = currentState.localAssignedPlayer.crossPlatformValue(),
                    sessionEndedDisplayName = displayName
                )
            )
        }
        val roomCode = currentState.activeRoomCode
        // Captured now, because prepareForConnection may raise sessionNumber before the coroutine
        // below finishes.
        val leftSession = sessionNumber
        // Polling stops before the room is removed, so this client does not read its own deletion
        // as the host ending the game.
        pollingJob?.cancel()
        pollingJob = null
        platformScope.launch {
            runCatching {
                if (roomCode.isNotBlank()) {
                    // The host deletes the whole room; a guest only clears the guest fields and
                    // sets the room back to waiting, so the host can keep it.
                    if (currentState.role == CrossPlatformRole.Hosting) {
                        request("DELETE", databaseUrl("crossPlatformRooms/$roomCode"))
                    } else {
                        patchRoom(
                            roomCode,
                            mapOf(
                                "guestUID" to JsonNull,
                                "guestName" to JsonNull,
                                "status" to JsonPrimitive("waiting"),
                                "updatedAt" to JsonPrimitive(System.currentTimeMillis())
                            )
                        )
                    }
                }
            }
            // Runs even when the delete or patch failed, because that request is wrapped in
            // runCatching. A session that host() or join() started meanwhile is kept.
            if (sessionNumber == leftSession) clearSession("Left cross-platform game")
            isLeaving = false
            // Runs on every leave, whether or not the room update succeeded.
            onSessionClosed?.invoke()
        }
    }

    // Retries with fresh room codes; the last failure is rethrown if every attempt fails.
    private suspend fun createRoom(uid: String) {
        var lastError: Throwable? = null
        // Each of the eight attempts uses a new random code; a failed write moves on to the next
        // code.
        repeat(8) {
            val createdAt = System.currentTimeMillis()
            val roomCode = makeRoomCode()
            val room = JsonObject(
                mapOf(
                    "protocolVersion" to JsonPrimitive(CrossPlatformPacket.ProtocolVersion),
                    "status" to JsonPrimitive("waiting"),
                    "createdAt" to JsonPrimitive(createdAt),
                    "expiresAt" to JsonPrimitive(createdAt + RoomLifetimeMilliseconds),
                    "hostUID" to JsonPrimitive(uid),
                    "hostName" to JsonPrimitive(preferredDisplayName.normalizedDisplayName("Player 1"))
                )
            )
            try {
                request(
                    method = "PUT",
                    url = databaseUrl("crossPlatformRooms/$roomCode"),
                    body = json.encodeToString(JsonObject.serializer(), room)
                )
                update {
                    it.copy(
                        statusMessage = "Waiting for Player 2. Share room $roomCode so they can ask to join.",
                        activeRoomCode = roomCode,
                        localAssignedPlayer = Player.ONE
                    )
                }
                // Polling starts only once the room has been written.
                startPolling(roomCode)
                return
            } catch (error: Throwable) {
                lastError = error
            }
        }
        throw lastError ?: IllegalStateException("Could not create a room.")
    }

    private suspend fun requestRoomJoin(roomCode: String, uid: String) {
        val room = readRoom(roomCode)
            ?: error("That room is unavailable, full, expired, or uses a newer version of PIG.")
        // A missing protocolVersion reads as 0 and a missing expiresAt as 0, so such a room fails
        // the checks below.
        val protocolVersion = room.int("protocolVersion") ?: 0
        val expiresAt = room.long("expiresAt") ?: 0L
        val hostUID = room.string("hostUID")
        val status = room.string("status") ?: "waiting"
        val existingGuest = room.string("guestUID")
        // The room is joinable only if its version matches, it has not expired, this uid is not
        // the host, it is not active, and no other guest holds it. Example: status "waiting" with
        // guestUID set to another uid fails on existingGuest.
        val isJoinable = protocolVersion == CrossPlatformPacket.ProtocolVersion &&
            expiresAt > System.currentTimeMillis() &&
            hostUID != uid &&
            status != "active" &&
            (existingGuest == null || existingGuest == uid)
        // Statuses outside "waiting" and "requested" are refused, even when the other checks pass.
        if (!isJoinable || status !in setOf("waiting", "requested")) {
            error("That room is unavailable, full, expired, or uses a newer version of PIG.")
        }
        val displayName = preferredDisplayName.normalizedDisplayName("Player 2")
        // Requests are keyed by uid, so asking again replaces this client's earlier entry instead
        // of adding another one. Only this entry is written, so another guest's request stays.
        val request = JsonObject(
            mapOf(
                "name" to JsonPrimitive(displayName),
                "requestedAt" to JsonPrimitive(System.currentTimeMillis())
            )
        )
        // The slash in "joinRequests/$uid" makes the PATCH write one nested child; status becomes
        // "requested" even if other guests asked first.
        patchRoom(
            roomCode,
            mapOf(
                "joinRequests/$uid" to request,
                "status" to JsonPrimitive("requested"),
                "updatedAt" to JsonPrimitive(System.currentTimeMillis())
            )
        )
        // Local state takes the room code only after the request has been written.
        update {
            it.copy(
                statusMessage = "Looking for Player 1. Waiting for approval.",
                activeRoomCode = roomCode,
                localAssignedPlayer = Player.TWO,
                remoteDisplayName = room.string("hostName")
            )
        }
        startPolling(roomCode)
    }

    private fun startPolling(roomCode: String) {
        // Only one loop runs at a time; message history is cleared so the new room's messages are
        // all read again.
        pollingJob?.cancel()
        observedMessageIDs.clear()
        pollingJob = platformScope.launch {
            while (isActive && state.value.role != CrossPlatformRole.Idle) {
                // A failed room read goes to handlePollingFailure, while a failed message read is
                // ignored; neither stops the loop, which tries again after
                // PollIntervalMilliseconds.
                runCatching { pollRoom(roomCode) }
                    .onFailure(::handlePollingFailure)
                runCatching { pollMessages(roomCode) }
                delay(PollIntervalMilliseconds)
            }
        }
    }

    private suspend fun pollRoom(roomCode: String) {
        val room = readRoom(roomCode)
        // readRoom returns null both when the room is gone and when access is denied (401 or 403);
        // both end the session unless this client is leaving.
        if (room == null) {
            if (!isLeaving) {
                val message = if (state.value.role == CrossPlatformRole.Joining) {
                    "The host ended the remote game."
                } else {
                    "The remote room ended."
                }
                clearSession(message)
                onSessionEnded?.invoke(message)
            }
            return
        }
        // A room whose version differs from this build's ends the session, even while leaving.
        if ((room.int("protocolVersion") ?: 0) != CrossPlatformPacket.ProtocolVersion) {
            val message = "This room uses an incompatible version of PIG."
            clearSession(message)
            onSessionEnded?.invoke(message)
            return
        }
        when (state.value.role) {
            CrossPlatformRole.Hosting -> handleHostedRoom(room)
            CrossPlatformRole.Joining -> handleJoinedRoom(room)
            // No room handling is done once the role is Idle.
            CrossPlatformRole.Idle -> Unit
        }
    }

    private fun handleHostedRoom(room: JsonObject) {
        val guestUID = room.string("guestUID").orEmpty()
        val guestName = room.string("guestName")
        val requests = room.joinRequests()
        val status = room.string("status") ?: "waiting"
        // An active room with a guest comes first, so leftover requests are ignored once someone
        // has been accepted.
        when {
            status == "active" && guestUID.isNotEmpty() -> {
                update {
                    it.copy(
                        statusMessage = "Connected to ${guestName ?: "Player 2"} in room ${it.activeRoomCode}.",
                        isConnected = true,
                        remoteDisplayName = guestName,
                        pendingJoinRequestDisplayName = null,
                        pendingJoinRequests = emptyList()
                    )
                }
                // Reported once per connection. If the guest leaves and the room goes back to
                // waiting, the flag resets and a new guest fires onPeerConnected again, while
                // activateSessionIfNeeded still fires only once per session.
                if (!didReportPeerConnection) {
                    didReportPeerConnection = true
                    activateSessionIfNeeded(Player.ONE, true)
                    onPeerConnected?.invoke()
                }
            }
            // Example: requests from two uids give "2 players want to join room …", and the first
            // name after sorting by uid fills the display fields.
            requests.isNotEmpty() -> {
                didReportPeerConnection = false
                update {
                    it.copy(
                        statusMessage = if (requests.size == 1) {
                            "${requests.first().displayName} wants to join room ${it.activeRoomCode}."
                        } else {
                            "${requests.size} players want to join room ${it.activeRoomCode}."
                        },
                        isConnected = false,
                        remoteDisplayName = requests.firstOrNull()?.displayName,
                        pendingJoinRequestDisplayName = requests.firstOrNull()?.displayName ?: "Player 2",
                        pendingJoinRequests = requests
                    )
                }
            }
            else -> {
                didReportPeerConnection = false
                update {
                    it.copy(
                        statusMessage = "Waiting for Player 2. Share room ${it.activeRoomCode} so they can ask to join.",
                        isConnected = false,
                        pendingJoinRequestDisplayName = null,
                        pendingJoinRequests = emptyList()
                    )
                }
            }
        }
    }

    private fun handleJoinedRoom(room: JsonObject) {
        val guestUID = room.string("guestUID").orEmpty()
        val hostName = room.string("hostName")
        val status = room.string("status") ?: "waiting"
        val requests = room.joinRequestsObject()
        when {
            // The order matters: the room being active for another uid is checked before a missing
            // request, because accepting a guest also removes every request, our own included.
            status == "active" && guestUID != localUserID ->
                resetAfterFailure("Player 1 chose someone else.")
            // Reached when the room is not active and this uid is no longer among its requests,
            // which is what declinePendingJoinRequest and declineAllPendingJoinRequests leave
            // behind.
            status != "active" && localUserID !in requests ->
                resetAfterFailure("Player 1 declined the join request.")
            // Active with our uid as guest, so the connection is up.
            status == "active" -> {
                update {
                    it.copy(
                        statusMessage = "Connected to room ${it.activeRoomCode} as Player 2.",
                        isConnected = true,
                        remoteDisplayName = hostName
                    )
                }
                if (!didReportPeerConnection) {
                    didReportPeerConnection = true
                    activateSessionIfNeeded(Player.TWO, false)
                    // On each new connection the guest asks the host for a snapshot, so it picks
                    // up the current game.
                    send(CrossPlatformPacket(kind = "requestSnapshot"))
                }
            }
            else -> {
                didReportPeerConnection = false
                update {
                    it.copy(
                        statusMessage = "Looking for Player 1. Waiting for ${hostName ?: "Player 1"} to approve your request.",
                        isConnected = false,
                        remoteDisplayName = hostName
                    )
                }
            }
        }
    }

    private suspend fun pollMessages(roomCode: String) {
        val messages = request("GET", databaseUrl("crossPlatformRooms/$roomCode/messages"))
            .jsonObjectOrNull() ?: return
        // Sorting by key puts generated message keys in the order they were created, so packets
        // arrive in sending order.
        messages.entries.sortedBy { it.key }.forEach { (messageID, element) ->
            if (!observedMessageIDs.add(messageID)) return@forEach
            val message = element as? JsonObject ?: return@forEach
            // The client also reads its own posts from the shared list, and skips them here.
            if (message.string("senderUID") == localUserID) return@forEach
            if (message.int("protocolVersion") != CrossPlatformPacket.ProtocolVersion) return@forEach
            val encodedPacket = message.string("payload") ?: return@forEach
            // Bad base64 or JSON gives null, and the packet is dropped without affecting the rest
            // of the batch.
            val packet = runCatching {
                val payload = Base64.getDecoder()
                    .decode(encodedPacket)
                    .decodeToString()
                json.decodeFromString(CrossPlatformPacket.serializer(), payload)
            }.getOrNull()
            if (packet != null && packet.protocolVersion == CrossPlatformPacket.ProtocolVersion) {
                onPacketReceived?.invoke(packet)
            }
        }
    }

    private fun handlePollingFailure(error: Throwable) {
        if (state.value.role == CrossPlatformRole.Idle || isLeaving) return
        // Only an HTTP 401 ends the session; timeouts and other errors are ignored, and the loop
        // retries on its next tick.
        if (error is DesktopFirebaseHttpException && error.statusCode == 401) {
            val message = if (state.value.role == CrossPlatformRole.Joining) {
                "The host ended the remote game."
            } else {
                "The remote room ended."
            }
            clearSession(message)
            onSessionEnded?.invoke(message)
        }
    }

    // Reuses the cached guest session while it has more than five minutes left.
    private suspend fun authenticatedSession(): DesktopFirebaseAuthSession {
        val current = authSession
        if (current != null && current.expiresAtMillis - System.currentTimeMillis() > 300_000L) return current
        val firebaseConfig = config ?: throw FileNotFoundException("Firebase desktop config missing")
        val payload = JsonObject(mapOf("returnSecureToken" to JsonPrimitive(true)))
        // An anonymous sign-up creates a new guest account; it only happens when there is no
        // cached session or the cached one is close to expiry.
        val response = request(
            method = "POST",
            url = "https://identitytoolkit.googleapis.com/v1/accounts:signUp?key=${firebaseConfig.apiKey}",
            body = json.encodeToString(JsonObject.serializer(), payload)
        ).jsonObjectOrNull() ?: error("Firebase Auth returned an empty response")
        // expiresIn is a count of seconds sent as a string. Example: "3600" gives expiry one hour
        // ahead, and the session is reused for the first 55 minutes.
        val expiresIn = response.string("expiresIn")?.toLongOrNull() ?: 3_600L
        return DesktopFirebaseAuthSession(
            uid = response.string("localId").orEmpty(),
            idToken = response.string("idToken").orEmpty(),
            expiresAtMillis = System.currentTimeMillis() + expiresIn * 1_000L
        ).also { session ->
            require(session.uid.isNotEmpty() && session.idToken.isNotEmpty()) {
                "Firebase Auth did not return an anonymous guest."
            }
            authSession = session
        }
    }

    private suspend fun readRoom(roomCode: String): JsonObject? = try {
        request("GET", databaseUrl("crossPlatformRooms/$roomCode"))
            .jsonObjectOrNull()
    } catch (error: DesktopFirebaseHttpException) {
        // A denied read counts as a missing room, which is how pollRoom spots a room that is gone;
        // other HTTP errors still propagate.
        if (error.statusCode == 401 || error.statusCode == 403) null else throw error
    }

    /**
     * PATCH changes only the listed keys; a JsonNull value deletes that key from the room.
     */
    private suspend fun patchRoom(roomCode: String, values: Map<String, JsonElement>) {
        request(
            method = "PATCH",
            url = databaseUrl("crossPlatformRooms/$roomCode"),
            body = json.encodeToString(JsonObject.serializer(), JsonObject(values))
        )
    }

    /**
     * Every call signs in or refreshes through authenticatedSession. Example: path
     * "crossPlatformRooms/ABCD2345" becomes the database base URL without trailing slashes, plus
     * "/crossPlatformRooms/ABCD2345.json?auth=" and the URL-encoded token.
     */
    private suspend fun databaseUrl(path: String): String {
        val firebaseConfig = config ?: throw FileNotFoundException("Firebase desktop config missing")
        val token = URLEncoder.encode(authenticatedSession().idToken, StandardCharsets.UTF_8)
        return "${firebaseConfig.databaseUrl.trimEnd('/')}/$path.json?auth=$token"
    }

    /**
     * Blocking I/O; it is only called from coroutines on platformScope, which uses the IO
     * dispatcher.
     */
    private fun request(
        method: String,
        url: String,
        body: String? = null
    ): DesktopFirebaseHttpResponse {
        val connection = (URI(url).toURL().openConnection() as HttpURLConnection).apply {
            // HttpURLConnection refuses PATCH, so a PATCH goes as a POST with the override header
            // that the Realtime Database reads.
            requestMethod = if (method == "PATCH") "POST" else method
            if (method == "PATCH") setRequestProperty("X-HTTP-Method-Override", "PATCH")
            connectTimeout = 12_000
            readTimeout = 18_000
            setRequestProperty("Accept", "application/json")
            if (body != null) {
                doOutput = true
                setRequestProperty("Content-Type", "application/json; charset=utf-8")
            }
        }
        return try {
            if (body != null) {
                // Kotlin's toByteArray encodes as UTF-8, which matches the charset in the
                // Content-Type header.
                connection.outputStream.use { stream -> stream.write(body.toByteArray()) }
            }
            val status = connection.responseCode
            val text = runCatching {
                // The error body is read as well, so the exception carries the server's text; a
                // failure while reading leaves the text empty.
                val stream = if (status in 200..299) connection.inputStream else connection.errorStream
                stream?.bufferedReader()?.use { it.readText() }.orEmpty()
            }.getOrDefault("")
            // Any non-2xx status becomes a DesktopFirebaseHttpException with its status code,
            // which readRoom, handlePollingFailure and friendlyError each check.
            if (status !in 200..299) throw DesktopFirebaseHttpException(status, text)
            DesktopFirebaseHttpResponse(text)
        } finally {
            // Runs on success and on exceptions alike.
            connection.disconnect()
        }
    }

    private fun prepareForConnection(role: CrossPlatformRole, displayName: String): Boolean {
        if (!state.value.isAvailable) {
            update { it.copy(statusMessage = it.availabilityMessage) }
            return false
        }
        // The old session is left first; since sessionNumber goes up next, that leave's late
        // clearSession is skipped and the state set up below survives.
        if (state.value.role != CrossPlatformRole.Idle) leave(notifyRemote = true)
        sessionNumber += 1
        // Example: "  Ann  " becomes "Ann", while a blank name becomes "<platform> Player".
        preferredDisplayName = displayName.normalizedDisplayName("$pigPlatformName Player")
        didActivateCurrentSession = false
        didReportPeerConnection = false
        observedMessageIDs.clear()
        update {
            it.copy(
                role = role,
                activeRoomCode = "",
                statusMessage = if (role == CrossPlatformRole.Hosting) {
                    "Creating a private room..."
                } else "Joining private room...",
                isConnected = false,
                remoteDisplayName = null,
                pendingJoinRequestDisplayName = null,
                pendingJoinRequests = emptyList()
            )
        }
        return true
    }

    /**
     * Ties onSessionActivated to didActivateCurrentSession, so it fires once per session on
     * whichever side connects first.
     */
    private fun activateSessionIfNeeded(player: Player, isHost: Boolean) {
        if (didActivateCurrentSession) return
        didActivateCurrentSession = true
        onSessionActivated?.invoke(player, isHost)
    }

    /**
     * Unlike clearSession alone, this also stops polling, so a failure during setup or a refusal
     * from the host does not keep polling a room.
     */
    private fun resetAfterFailure(message: String) {
        pollingJob?.cancel()
        pollingJob = null
        clearSession(message)
    }

    /**
     * The state is rebuilt from defaults rather than copied, so role, room code, connection and
     * request fields all go back to their defaults together.
     */
    private fun clearSession(message: String) {
        localUserID = ""
        observedMessageIDs.clear()
        didActivateCurrentSession = false
        didReportPeerConnection = false
        mutableState.value = CrossPlatformSessionState(
            isAvailable = state.value.isAvailable,
            availabilityMessage = state.value.availabilityMessage,
            statusMessage = message
        )
    }

    private fun JsonObject.joinRequestsObject(): JsonObject =
        get("joinRequests") as? JsonObject ?: JsonObject(emptyMap())

    /**
     * Entries without a string name are skipped, and sorting by uid keeps the list order the same
     * from one poll to the next.
     */
    private fun JsonObject.joinRequests(): List<CrossPlatformJoinRequest> =
        joinRequestsObject().mapNotNull { (uid, element) ->
            val name = (element as? JsonObject)?.string("name") ?: return@mapNotNull null
            CrossPlatformJoinRequest(uid, name.normalizedDisplayName("Player 2"))
        }.sortedBy { it.id }

    // An empty request map is written as null so the key is removed from the room.
    private fun Map<String, JsonElement>.patchValue(): JsonElement =
        if (isEmpty()) JsonNull else JsonObject(this)

    /**
     * Every state change goes through this read-then-write of the whole value, so Compose readers
     * always see a complete CrossPlatformSessionState.
     */
    private fun update(transform: (CrossPlatformSessionState) -> CrossPlatformSessionState) {
        mutableState.value = transform(mutableState.value)
    }

    private fun String.normalizedDisplayName(fallback: String): String = trim().ifEmpty { fallback }.take(40)

    /**
     * HTTP status codes are checked before message text; 401 and 403 give the same rules message,
     * and any other error falls back to its own localized message.
     */
    private fun friendlyError(error: Throwable): String = when {
        error is DesktopFirebaseHttpException && error.statusCode == 401 ->
            "Firebase room access was denied. Publish the PIG database rules and try again."
        error is DesktopFirebaseHttpException && error.statusCode == 403 ->
            "Firebase room access was denied. Publish the PIG database rules and try again."
        error.message?.contains("anonymous", ignoreCase = true) == true ->
            "Anonymous Firebase sign-in is not enabled for this project."
        error.message?.contains("permission", ignoreCase = true) == true ->
            "Firebase room access was denied. Publish the PIG database rules and try again."
        else -> error.localizedMessage ?: "Cross-platform play could not connect."
    }

    /**
     * Eight characters drawn from a 32-symbol alphabet give 32^8 possible codes.
     */
    private fun makeRoomCode(): String =
        buildString(RoomCodeLength) {
            repeat(RoomCodeLength) {
                append(RoomAlphabet[Random.nextInt(RoomAlphabet.length)])
            }
        }

    private companion object {
        const val RoomCodeLength = 8
        /**
         * Six hours in milliseconds.
         */
        const val RoomLifetimeMilliseconds = 21_600_000L
        /**
         * Pause between polling rounds.
         */
        const val PollIntervalMilliseconds = 800L
        const val RoomAlphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"
    }
}
