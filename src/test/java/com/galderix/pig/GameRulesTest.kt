/*
 * Checks game rules, board input mapping, persistence and stats through plain calls, with no
 * composed UI. Each test builds its own DotsAndBoxesGame, BoardContactSession, PigAppSettings or
 * PigMatch, drives it, and asserts on returned values or snapshots. The save and stats tests use
 * lastBoxOpenGame from PigAppTest.kt, then draw its missing edge h(10, 9) to finish a game 67 to
 * 33. The cross-machine test swaps the network for an in-memory controller whose send only appends
 * to a list, so the packets each side emits can be read back in order.
 */
package com.galderix.pig

import com.galderix.pig.game.AIDifficulty
import com.galderix.pig.game.DotsAndBoxesGame
import com.galderix.pig.game.EdgeMove
import com.galderix.pig.game.GameModeOption
import com.galderix.pig.game.MoveRecord
import com.galderix.pig.game.Player
import java.util.prefs.Preferences
import org.junit.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue

/**
 * The rules the main screen rests on: the drag mapping, claiming and turns, the AI levels,
 * the saved game and settings, and the lifetime stats.
 */
class GameRulesTest {
    @Test
    fun aDragMapsToTheEdgeBetweenTwoAdjacentDots() {
        // A 3-dot board 200 wide at (10, 20): cells of 100, a dot counts within 38.
        fun drag(x1: Float, y1: Float, x2: Float, y2: Float) = edgeMoveForDotDrag(x1, y1, x2, y2, 3, 10f, 20f, 200f)
        // Start (210, 120) is row 1, column 2. End (112, 125) is 2 and 5 pixels from row 1, column
        // 1, so the result is the horizontal edge keyed by the lower column, 1.
        assertEquals(EdgeMove(true, 1, 1), drag(210f, 120f, 112f, 125f))
        // Both points are in column 2, at rows 1 and 0, so the result is the vertical edge keyed
        // by the upper row, 0.
        assertEquals(EdgeMove(false, 0, 2), drag(210f, 120f, 210f, 20f))
        assertNull(drag(10f, 20f, 110f, 120f), "diagonal")
        // The two dots are two cells apart, so no single edge joins them.
        assertNull(drag(10f, 20f, 210f, 20f), "skips a dot")
        // (60, 20) is 50 from both neighbouring dots, which is outside the 38 capture distance.
        assertNull(drag(10f, 20f, 60f, 20f), "ends between dots")

        // A drag that begins before any geometry is known has nothing to map against, so finish
        // gives null.
        val session = BoardContactSession()
        session.begin(0f, 0f)
        assertNull(session.finish(100f, 0f), "no geometry yet")
        // With this geometry, the first two dots of the top row fall at (20, 20) and (120, 20),
        // which the next assertion relies on.
        val geometry = BoardContactGeometry(240f, 240f, 0f, 0f, 3, 20f, 20f, 0.5f)
        session.geometryChanged(geometry)
        session.begin(20f, 20f)
        assertEquals(EdgeMove(true, 0, 0), session.finish(120f, 20f))
        session.begin(20f, 20f)
        // A geometry change between begin and finish drops the pending drag.
        session.geometryChanged(geometry.copy(width = 300f))
        assertNull(session.finish(120f, 20f), "the board moved during the drag")
        // The previous finish consumed the drag, so a second finish without a new begin gives
        // null.
        assertNull(session.finish(120f, 20f), "one finish a drag")
    }

    @Test
    fun aCompletedBoxIsClaimedAndKeepsTheTurn() {
        // After h(0, 0) by One, the moves are v(0, 0) by Two and v(0, 1) by One. Then h(1, 0) by
        // Two closes box (0, 0) on all four sides.
        val game = DotsAndBoxesGame(3)
        assertTrue(game.drawHorizontal(0, 0))
        assertEquals(Player.TWO, game.current)
        assertFalse(game.drawHorizontal(0, 0), "an edge is drawn once")
        // On a 3-dot board, vertical edges exist only in rows 0 and 1.
        assertFalse(game.drawVertical(2, 0), "outside the board")
        game.drawVertical(0, 0)
        game.drawVertical(0, 1)
        assertTrue(game.drawHorizontal(1, 0))
        assertEquals(Player.TWO, game.claimedBoxes[0][0])
        assertEquals(Player.TWO, game.current)
        // lastClaimedCount counts the boxes taken by the latest edge, which is one here.
        assertEquals(1, game.lastClaimedCount)
        assertFalse(game.isGameOver)
        assertNull(game.winner)
    }

    @Test
    fun theAILevelsChooseDifferentlyAndPigBotTakesABonusMove() {
        // Box (0, 0) has three sides; Player 2 is to move.
        fun boardWithAnOpenBox(level: AIDifficulty) = DotsAndBoxesGame(4).apply {
            difficulty = level
            drawHorizontal(0, 0)
            drawVertical(0, 0)
            // h(3, 2) and h(3, 0) lie on the bottom row, far from box (0, 0). The setup therefore
            // completes no box and the turn simply alternates.
            drawHorizontal(3, 2)
            drawVertical(0, 1)
            drawHorizontal(3, 0)
        }
        // Every level from Normal up must take the free box.
        for (level in listOf(AIDifficulty.Normal, AIDifficulty.Hard, AIDifficulty.SuperHard)) {
            val game = boardWithAnOpenBox(level).also { it.performAIMove() }
            assertEquals(Player.TWO, game.claimedBoxes[0][0], "$level takes the box")
        }
        val easy = boardWithAnOpenBox(AIDifficulty.Easy).also { it.performAIMove() }
        assertNull(easy.claimedBoxes[0][0], "Easy leaves the box")
        assertEquals(AIDifficulty.Easy, GameModeOption.KidMode.enforcedDifficulty)

        // The human draws h(0, 0), h(0, 2), h(0, 4) and h(0, 6). These are spaced top-row edges,
        // each giving a box only one side, so the AI is never handed a capture.
        fun aiEdgesAfterFourTurns(level: AIDifficulty): Int {
            val game = DotsAndBoxesGame().apply { difficulty = level }
            repeat(4) { turn ->
                game.drawHorizontal(0, turn * 2)
                game.performAIMove()
            }
            // The result counts every edge owned by Player 2 across both edge grids.
            return (game.hEdges + game.vEdges).flatten().count { it == Player.TWO }
        }
        // Normal draws exactly one edge per turn.
        assertEquals(4, aiEdgesAfterFourTurns(AIDifficulty.Normal))
        // SuperHard ends with one more edge than Normal over the same four turns.
        assertEquals(5, aiEdgesAfterFourTurns(AIDifficulty.SuperHard))
    }

    @Test
    fun aSavedGameComesBackWholeAndFitsTheStore() {
        val game = lastBoxOpenGame()
        game.drawHorizontal(10, 9)
        // The game is finished at this point, so the snapshot includes the final scores and the
        // winner.
        val snapshot = game.snapshot()
        val restored = DotsAndBoxesGame()
        // Round trip: the snapshot goes to the cross-platform state with names, theme and colours,
        // then to Base64, then back, and is applied to a fresh default-size game.
        assertTrue(restored.applyCrossPlatformState(crossPlatformGameStateFromBase64(
            snapshot.toCrossPlatformState("A", "B", PigBoardTheme.Custom, androidx.compose.ui.graphics.Color.Red,
                androidx.compose.ui.graphics.Color.Blue).toBase64(),
        )))
        assertEquals(snapshot, restored.snapshot())
        // The state comes from an 11-dot board, so a 5-dot game must refuse it.
        assertFalse(DotsAndBoxesGame(5).applyCrossPlatformState(crossPlatformGameStateFromBase64(
            snapshot.toCrossPlatformState("A", "B", PigBoardTheme.Default, androidx.compose.ui.graphics.Color.Red,
                androidx.compose.ui.graphics.Color.Blue).toBase64(),
        )), "another board size")

        // A long game with long names still fits the one Preferences value the store writes.
        val long = DotsAndBoxesGame().apply { repeat(220) { performAIMove().also { if (!it) demoMode = true } } }
        val settings = PigAppSettings(PigPersistentState(playerOneName = "N".repeat(40), playerTwoName = "M".repeat(40)))
        val encoded = settings.toPersistentState(long.snapshot()).encodePersistentState()
        // The message shows the actual encoded length if the assertion fails.
        assertTrue(encoded.length <= Preferences.MAX_VALUE_LENGTH, "${encoded.length}")
    }

    @Test
    fun savedSettingsThatDoNotDecodeFallBackToDefaults() {
        // A missing stored value decodes to null, not to defaults.
        assertNull(decodePigPersistentState(null))
        assertNull(decodePigPersistentState("{not json"))
        // A value of the wrong type for a known key rejects the whole state.
        assertNull(decodePigPersistentState("""{"showStats":"often"}"""))
        // Unknown keys are ignored, and missing fields take their defaults.
        assertEquals(PigPersistentState(), decodePigPersistentState("""{"someday":1}"""))
        val settings = PigAppSettings(
            PigPersistentState(appearance = "dark", boardTheme = "Gone", playerMode = "Demo", selectedBackgroundID = "gone"),
        )
        // The stored "dark" does not match any AppAppearance name exactly, so the setting falls
        // back to System.
        assertEquals(AppAppearance.System, settings.appearance.value, "names match case")
        assertEquals(PigBoardTheme.Default, settings.boardTheme.value)
        assertEquals(com.galderix.pig.game.PlayerMode.Demo, settings.playerMode.value)
        // An unknown background ID resolves to the first pre-made background.
        assertEquals(preMadeBackgrounds().first(), settings.selectedBackground.value)
    }

    @Test
    fun lifetimeStatsCountFromPlayerOnesSide() {
        // The final scores are overridden to 51–49 so that the Player 1 win qualifies as a
        // comeback.
        val game = lastBoxOpenGame().apply { drawHorizontal(10, 9) }.snapshot().copy(playerOneScore = 51, playerTwoScore = 49)
        fun move(id: Int, player: Player, claimed: Int) = MoveRecord(id, true, 0, id, player, claimed)
        // Player 1 trails 46 to 49 before these moves, then claims five in one turn and wins 51 to 49.
        val comeback = listOf(move(0, Player.ONE, 0), move(1, Player.TWO, 0), move(2, Player.ONE, 2), move(3, Player.ONE, 3))
        val stats = PigLifetimeAnalytics().recordFinishedGame(game, comeback)
        assertEquals(1, stats.comebackWins)
        // Moves 2 and 3 are consecutive Player 1 moves claiming 2 and 3 boxes, so the chain is 5.
        assertEquals(5, stats.bestClaimChain)
        // The move list has only four entries, so the 220 must be counted from the finished
        // snapshot's edges.
        assertEquals(220, stats.totalMovesInCompletedGames)
        // -1 marks that no loss has been recorded yet.
        assertEquals(-1, stats.lowestLosingScore)

        val lost = game.copy(playerOneScore = 40, playerTwoScore = 60, winner = Player.TWO)
        val afterLoss = stats.recordFinishedGame(lost, emptyList())
        assertEquals(40, afterLoss.lowestLosingScore)
        // The margin is still 2 from the 51–49 win, because the 20-point loss does not count as a
        // win margin.
        assertEquals(2, afterLoss.largestWinMargin)
        // A lower losing score replaces 40. This result is discarded, so the next step continues
        // from afterLoss.
        assertEquals(30, afterLoss.recordFinishedGame(lost.copy(playerOneScore = 30), emptyList()).lowestLosingScore)
        val drawn = afterLoss.recordFinishedGame(lost.copy(playerOneScore = 50, playerTwoScore = 50, winner = null), emptyList())
        // The totals are three games: the comeback win, the 40–60 loss and this 50–50 draw. The
        // discarded 30-point loss is not among them.
        assertEquals(listOf(3, 1, 1, 1), listOf(drawn.completedGames, drawn.playerOneWins, drawn.playerOneLosses, drawn.draws))
    }

    @Test
    fun aGameAcrossMachinesPlaysEachSideOnItsOwnTurn() {
        // Every packet either match sends through the shared link is appended here in order.
        val sent = mutableListOf<CrossPlatformPacket>()
        val link = object : CrossPlatformMultiplayerController {
            override val state = androidx.compose.runtime.mutableStateOf(CrossPlatformSessionState(remoteDisplayName = "Bob"))
            override var onSessionActivated: ((Player, Boolean) -> Unit)? = null
            override var onPeerConnected: (() -> Unit)? = null
            override var onPacketReceived: ((CrossPlatformPacket) -> Unit)? = null
            override var onSessionEnded: ((String?) -> Unit)? = null
            override var onSessionClosed: (() -> Unit)? = null
            override fun host(displayName: String) = Unit
            override fun join(roomCode: String, displayName: String) = Unit
            override fun acceptPendingJoinRequest(requestID: String) = Unit
            override fun declinePendingJoinRequest(requestID: String) = Unit
            override fun declineAllPendingJoinRequests() = Unit
            override fun send(packet: CrossPlatformPacket) { sent += packet }
            override fun leave(displayName: String?, notifyRemote: Boolean) = Unit
        }
        val hostSettings = PigAppSettings(PigPersistentState(playerOneName = "Ada", boardTheme = "Blueprint"))
        val host = PigMatch(hostSettings, link, PigPersistentState())
        // The host plays as Player 1 over the fake link.
        host.activateRemote(Player.ONE, isHost = true)
        host.playHuman(true, 0, 0)
        // After h(0, 0) passes the turn to the guest, this second local move is not sent.
        host.playHuman(true, 1, 0)
        assertEquals(listOf("snapshot", "move"), sent.map { it.kind }, "one move, then not the guest's turn")
        assertEquals(CrossPlatformPacket(kind = "move", move = CrossPlatformMove.horizontal(0, 0), player = "one"), sent[1])
        // Player 2 is to move, so a move labelled "one" must not be applied.
        host.receive(CrossPlatformPacket(kind = "move", move = CrossPlatformMove.vertical(0, 0), player = "one"))
        host.receive(CrossPlatformPacket(kind = "move", move = CrossPlatformMove.vertical(0, 1), player = "two"))
        // The result shows v(0, 0) from the packet labelled "one" was dropped and v(0, 1) from
        // "two" was drawn for Player 2.
        assertEquals(listOf(null, Player.TWO), host.game.vEdges[0].take(2))

        val guestSettings = PigAppSettings(PigPersistentState())
        val guest = PigMatch(guestSettings, link, PigPersistentState())
        guest.activateRemote(Player.TWO, isHost = false)
        // The last packet sent is now the host's snapshot, and the guest applies it next.
        host.sendSnapshot()
        guest.receive(sent.last())
        assertEquals(host.snapshot.value, guest.snapshot.value)
        // The guest takes on the host's board theme from the snapshot.
        assertEquals(PigBoardTheme.Blueprint, guestSettings.boardTheme.value)
        guest.receive(CrossPlatformPacket(kind = "sessionEnded", sessionEndedDisplayName = "Ada"))
        // After the session ends, the remote player is cleared and a leave message names the
        // departed player.
        assertEquals(null to "Ada left the game.", guest.remotePlayer.value to guest.remoteMessage.value)
    }

    @Test
    fun theStatusPanelMovesBesideTheBoardOnlyForWideWindowsAndItsThemes() {
        assertTrue(usesAdaptiveStatusSidebar(PigBoardTheme.Weather, 760f, 520f))
        // For Weather, 760 wide is the narrowest width that still gets the sidebar.
        assertFalse(usesAdaptiveStatusSidebar(PigBoardTheme.Weather, 759f, 520f))
        assertFalse(usesAdaptiveStatusSidebar(PigBoardTheme.Weather, 760f, 1000f), "taller than wide")
        assertFalse(usesAdaptiveStatusSidebar(PigBoardTheme.Default, 1200f, 800f))
        // A NaN width gives no sidebar.
        assertFalse(usesAdaptiveStatusSidebar(PigBoardTheme.Arcade, Float.NaN, 800f))
    }
}
