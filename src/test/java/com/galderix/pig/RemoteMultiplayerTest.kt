/*
 * Drives the desktop cross-platform multiplayer controller through hosting, join requests,
 * accepts, declines, packet exchange and leaving, with FirebaseStandIn holding the shared room
 * data. RemoteStandIns.fresh resets that data before each test. Each controller made through
 * player is recorded and left without a remote notice afterwards. Controllers update their state
 * asynchronously, so every check that spans two controllers waits with eventually instead of
 * asserting at once. Machine pairs a controller with its own settings and a PigMatch, so tests can
 * play edges on one board and watch them arrive on the other.
 */
package com.galderix.pig

import com.galderix.pig.RemoteStandIns.eventually
import com.galderix.pig.game.Player
import com.galderix.pig.stubs.FirebaseStandIn
import com.galderix.pig.stubs.obj
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicReference
import kotlin.test.assertEquals
import kotlin.test.assertNotEquals
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.After
import org.junit.Before
import org.junit.Test

class RemoteMultiplayerTest {
    /**
     * Every controller made by player, kept so tearDown can leave all of them.
     */
    private val players = mutableListOf<DesktopCrossPlatformMultiplayerController>()
    /**
     * Status messages a guest is expected to end on after a decline, or after a join that is
     * refused.
     */
    private val declined = "Player 1 declined the join request."
    private val refused = "That room is unavailable, full, expired, or uses a newer version of PIG."

    private fun player() = DesktopCrossPlatformMultiplayerController().also { players += it }

    /**
     * Shortcut to the controller's current state value.
     */
    private val DesktopCrossPlatformMultiplayerController.now get() = state.value

    /**
     * Starts hosting and returns the room code once the state carries a non-empty one; until then
     * the lambda yields null.
     */
    private fun DesktopCrossPlatformMultiplayerController.hostRoom(): String {
        host("Ada")
        return eventually("a room code") { now.activeRoomCode.ifEmpty { null } }
    }

    /** One machine as PigApp joins it: its own settings, controller and match, called back one at a time. */
    private inner class Machine(name: String) {
        /**
         * Each machine keeps its own player-one name in its settings, and the match gets a fresh
         * PigPersistentState of its own.
         */
        val settings = PigAppSettings(PigPersistentState(playerOneName = name))
        val link = player()
        /**
         * Remote callbacks run while holding the match's lock, the same lock play takes, so a
         * local move and a remote update never run on the match at the same time.
         */
        val match = PigMatch(settings, link, PigPersistentState()).also { it.listen { action -> synchronized(it) { action() } } }

        /**
         * Plays the horizontal edge at this row in column 0 as a human move; sees reads it back
         * from horizontalEdges[row][0].
         */
        fun play(row: Int) = synchronized(match) { match.playHuman(true, row, 0) }

        /**
         * Waits until this board shows that edge owned by the given player.
         */
        fun sees(row: Int, by: Player) = eventually("row $row drawn by $by") { match.snapshot.value.horizontalEdges[row][0] == by }
    }

    // Ada hosts and accepts Bo; done once Bo's board has the host's game and names.
    private fun seat(ada: Machine, bo: Machine, code: String) {
        // The guest joins under its own player-one name, so the host sees that name in the
        // request.
        bo.link.join(code, bo.settings.playerOneName.value)
        // Waits for exactly one pending request and accepts it by its id.
        ada.link.acceptPendingJoinRequest(eventually("Bo's request") { ada.link.now.pendingJoinRequests.singleOrNull() }.id)
        // On the guest's board the names are host first, guest second.
        eventually("Bo's board") { bo.match.displayNames == PlayerDisplayNames("Ada", "Bo") }
    }

    @Before
    fun setUp() = RemoteStandIns.fresh()

    @After
    fun tearDown() = players.forEach { it.leave(notifyRemote = false) }

    @Test
    fun twoPlayersHostJoinTradePacketsAndLeave() {
        val host = player()
        val guest = player()
        val hostGot = CopyOnWriteArrayList<CrossPlatformPacket>()
        val guestGot = CopyOnWriteArrayList<CrossPlatformPacket>()
        val activated = CopyOnWriteArrayList<Pair<Player, Boolean>>()
        // Stays null until the guest's end callback fires, and the test waits on that.
        val ended = AtomicReference<String>()
        host.onPacketReceived = { hostGot += it }
        guest.onPacketReceived = { guestGot += it }
        host.onSessionActivated = { player, isHost -> activated += player to isHost }
        guest.onSessionActivated = host.onSessionActivated
        // A null reason is stored as an empty string, so the end still counts as having happened.
        guest.onSessionEnded = { ended.set(it ?: "") }
        val code = host.hostRoom()
        // The code is lower-cased and split into "abcd - efgh" form, and joining must strip the
        // spaces and hyphens before the code is used.
        guest.join(code.lowercase().chunked(4).joinToString(" - "), "Bob")
        val request = eventually("the join request") { host.now.pendingJoinRequests.singleOrNull() }
        // The request carries the name the guest gave, and the host's status names the room.
        assertEquals("Bob" to "Bob wants to join room $code.", request.displayName to host.now.statusMessage)
        host.acceptPendingJoinRequest(request.id)
        eventually("both connected") { host.now.isConnected && guest.now.isConnected }
        // Both sides report activation: the host as Player.ONE with isHost true, the guest as
        // Player.TWO with false.
        assertEquals(setOf(Player.ONE to true, Player.TWO to false), activated.toSet())
        assertEquals("Connected to room $code as Player 2." to "Ada", guest.now.statusMessage to guest.now.remoteDisplayName)
        // Once connected, the guest asks the host for a snapshot, and moves are sent only after
        // that packet has reached the host.
        eventually("the guest's snapshot request") { hostGot.any { it.kind == "requestSnapshot" } }
        // Each side sends one move, and each must receive the other's move unchanged.
        host.send(CrossPlatformPacket(kind = "move", move = CrossPlatformMove.horizontal(1, 2)))
        guest.send(CrossPlatformPacket(kind = "move", move = CrossPlatformMove.vertical(3, 4)))
        assertEquals(CrossPlatformMove.horizontal(1, 2), eventually("host's move") { guestGot.firstOrNull { it.kind == "move" } }.move)
        assertEquals(CrossPlatformMove.vertical(3, 4), eventually("guest's move") { hostGot.firstOrNull { it.kind == "move" } }.move)
        // Leaving with a notice ends the guest's session and returns it to idle.
        host.leave("Ada")
        eventually("the guest told the game ended") { ended.get() }
        eventually("the guest idle") { guest.now.role == CrossPlatformRole.Idle }
    }

    @Test
    fun bothBoardsNameTheHostAndTheGuestWhileEachKeepsItsOwnSettings() {
        val ada = Machine("Ada")
        val bo = Machine("Bo")
        seat(ada, bo, ada.link.hostRoom())
        // Display names put the host first on both boards, yet each machine's own player names
        // stay as set, with the second name left at its default on both.
        assertEquals(PlayerDisplayNames("Ada", "Bo"), ada.match.displayNames)
        assertEquals(listOf("Ada", "Bo"), listOf(ada, bo).map { it.settings.playerOneName.value })
        assertEquals(listOf("Player 2", "Player 2"), listOf(ada, bo).map { it.settings.playerTwoName.value })
    }

    @Test
    fun theHostKeepsItsRoomAndSeatSoTheNextGuestPlays() {
        val ada = Machine("Ada")
        val bo = Machine("Bo")
        val code = ada.link.hostRoom()
        seat(ada, bo, code)
        // Moves alternate: the host's row 0 shows as Player.ONE on the guest's board, and the
        // guest's row 1 as Player.TWO on the host's.
        ada.play(0)
        bo.sees(0, Player.ONE)
        bo.play(1)
        ada.sees(1, Player.TWO)
        // After the guest leaves, its match drops the remote player, while the host keeps its seat
        // as Player.ONE and shows a left message.
        bo.link.leave(bo.settings.playerOneName.value)
        eventually("Bo back on his own") { bo.match.remotePlayer.value == null }
        eventually("Ada told") { ada.match.remoteMessage.value == "Bo left the game." }
        assertEquals(Player.ONE, ada.match.remotePlayer.value)
        // Rejoining the same code seats the guest in the same game, so its snapshot matches the
        // host's before play goes on.
        seat(ada, bo, code)
        eventually("the same game on Bo's board") { bo.match.snapshot.value == ada.match.snapshot.value }
        ada.play(2)
        bo.sees(2, Player.ONE)
        bo.play(3)
        ada.sees(3, Player.TWO)
    }

    @Test
    fun hostingAgainLeavesTheOldRoomAndKeepsTheNewOne() {
        val ada = player()
        val first = ada.hostRoom()
        // Room codes currently stored under crossPlatformRooms, or none when that node is not an
        // object.
        fun rooms() = (FirebaseStandIn.read("crossPlatformRooms") as? JsonObject)?.keys.orEmpty()
        // Taken before hosting again, so the new room is the only added key.
        val before = rooms()
        ada.host("Ada")
        val second = eventually("a new room") { (rooms() - before).singleOrNull() }
        // Hosting again removes the previous room.
        eventually("the old room gone") { first !in rooms() }
        // The old room's leave has finished; the new session is still hosting and polling.
        Thread.sleep(300)
        assertEquals(CrossPlatformRole.Hosting to second, ada.now.role to ada.now.activeRoomCode)
        // A new guest can still send a request to the second room, so the host is still taking
        // requests there.
        player().join(second, "Bo")
        eventually("Bo's request") { ada.now.pendingJoinRequests.singleOrNull() }
    }

    @Test
    fun joiningRefusesExpiredOwnAndActiveRooms() {
        val guest = player()
        // The base room is waiting, uses protocol version 1, belongs to another host and expires
        // ten minutes after now.
        val now = System.currentTimeMillis()
        val room = obj("protocolVersion" to 1, "status" to "waiting", "createdAt" to now, "expiresAt" to now + 600_000,
            "hostUID" to "someone-else", "hostName" to "Zed")
        // Later pairs replace the base room's keys, so each variant differs from the base only in
        // the given fields.
        fun variant(vararg changes: Pair<String, Any?>) = JsonObject(room + obj(*changes))
        // Writes the room when one is given, joins it and waits for the first status other than
        // the joining message; with null no room is written.
        fun tryJoin(code: String, value: JsonObject?): String {
            value?.let { FirebaseStandIn.write("crossPlatformRooms/$code", it) }
            guest.join(code, "Bob")
            return eventually("an answer to joining $code") { guest.now.statusMessage.takeIf { it != "Joining private room..." } }
        }
        // The base room passes every check (it gets as far as asking the host).
        assertNotEquals(refused, tryJoin("JQKX2345", room))
        // The last account created, taken after the guest's join, serves as the guest's own uid
        // for the own-room case.
        val uid = FirebaseStandIn.accounts.last()
        // Leaving returns the guest to idle, so each later attempt starts over.
        guest.leave()
        eventually("the guest idle") { guest.now.role == CrossPlatformRole.Idle }
        // Each refused variant uses a new code; the codes skip 2350 and 2351, because normalizing
        // drops 0 and 1 and would leave seven characters.
        assertEquals(refused, tryJoin("JQKX2346", variant("expiresAt" to now - 1)))
        assertEquals(refused, tryJoin("JQKX2347", variant("hostUID" to uid)))
        assertEquals(refused, tryJoin("JQKX2348", variant("status" to "active")))
        assertEquals(refused, tryJoin("JQKX2349", variant("guestUID" to "another-guest")))
        assertEquals(refused, tryJoin("JQKX2352", variant("protocolVersion" to 2)))
        // A code with no room stored is refused the same way.
        assertEquals(refused, tryJoin("JQKX2353", null))
        assertEquals(CrossPlatformRole.Idle, guest.now.role)
        // This normalizes to six characters, and the answer is set at once, with no waiting.
        guest.join("jqk-x23", "Bob")
        assertEquals("Enter the complete 8-character room code.", guest.now.statusMessage)
    }

    @Test
    fun hostDeclinesOneRequestThenAllTheRest() {
        val host = player()
        val bob = player()
        val cy = player()
        val code = host.hostRoom()
        bob.join(code, "Bob")
        eventually("Bob's request") { host.now.pendingJoinRequests.size == 1 }
        cy.join(code, "Cy")
        eventually("two requests") { host.now.pendingJoinRequests.size == 2 }
        // With two requests, the host's status counts them instead of naming one.
        assertEquals("2 players want to join room $code.", host.now.statusMessage)
        // Declining one request by id answers only that guest.
        host.declinePendingJoinRequest(host.now.pendingJoinRequests.first { it.displayName == "Bob" }.id)
        eventually("Bob declined") { bob.now.statusMessage == declined }
        eventually("only Cy waiting") { host.now.pendingJoinRequests.map { it.displayName } == listOf("Cy") }
        assertEquals(CrossPlatformRole.Joining, cy.now.role)
        // Because the other request is still pending, the room's status stays at requested.
        assertEquals(JsonPrimitive("requested"), FirebaseStandIn.read("crossPlatformRooms/$code/status"))
        // Declining the rest returns that guest to idle, puts the room back to waiting with its
        // join requests removed, and shows the host waiting for Player 2 again.
        host.declineAllPendingJoinRequests()
        eventually("Cy declined") { cy.now.statusMessage == declined }
        assertEquals(CrossPlatformRole.Idle, cy.now.role)
        eventually("the host waiting again") { host.now.statusMessage.startsWith("Waiting for Player 2.") }
        assertEquals(JsonPrimitive("waiting"), FirebaseStandIn.read("crossPlatformRooms/$code/status"))
        assertEquals(JsonNull, FirebaseStandIn.read("crossPlatformRooms/$code/joinRequests"))
    }
}
