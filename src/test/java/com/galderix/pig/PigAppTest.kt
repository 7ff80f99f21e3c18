/*
 * Runs the full app in a Compose test rule, then checks results on screen and in the state PigApp
 * saves to a Java Preferences node. Each test clears that node, optionally writes a prepared state
 * under "state_json", and composes PigApp so it starts from that state. Input is injected as drags
 * between dots on the node tagged "board" or as clicks on text. The test clock is advanced
 * wherever the AI, a demo or a restart runs after a delay. Shared top-level helpers build the
 * nearly finished game and compute dot positions for the drags.
 */
package com.galderix.pig

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.TouchInjectionScope
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTouchInput
import com.galderix.pig.game.DotsAndBoxesGame
import com.galderix.pig.game.Player
import java.io.File
import java.util.prefs.Preferences
import javax.sound.sampled.AudioSystem
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import kotlin.test.assertNotEquals
import kotlin.test.assertTrue

/**
 * What the main screen does, each run through PigApp as Main.kt starts it, and read back from the
 * screen or from the state PigApp saves.
 */
class PigAppTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * The Preferences node belongs to the user and outlives each run, so clearing it keeps one
     * test's saved state from leaking into the next.
     */
    @Before
    fun clearSavedState() {
        store.clear()
    }

    /**
     * The !! makes the test fail when no game is saved or the saved value does not decode.
     */
    private fun savedGame(): CrossPlatformGameState = crossPlatformGameStateFromBase64(saved().gameStateBase64!!)!!

    /**
     * Edge owners are stored as the strings "one" and "two", and any other value counts toward
     * neither.
     */
    private fun edgesBy(player: String): Int =
        savedGame().let { game -> (game.horizontalEdges + game.verticalEdges).flatten().count { it == player } }

    private fun start(state: PigPersistentState? = null, game: DotsAndBoxesGame = DotsAndBoxesGame()) {
        // The state is written with the given game's snapshot before PigApp is composed, so PigApp
        // loads both at start.
        if (state != null) store.put("state_json", PigAppSettings(state).toPersistentState(game.snapshot()).encodePersistentState())
        rule.setContent { PigApp(PigBuildInfo("2.9.3", 219), openToThemes = false) }
        rule.waitForIdle()
    }

    private fun drag(fromRow: Int, fromCol: Int, toRow: Int, toCol: Int) {
        rule.onNodeWithTag("board").performTouchInput { dragBetweenDots(fromRow, fromCol, toRow, toCol) }
        rule.waitForIdle()
    }

    @Test
    fun startShowsTheGameAndLogsCrashes() {
        start()
        rule.onNodeWithText("Player 1's turn.").assertExists()
        assertTrue(Thread.currentThread().contextClassLoader.getResource("linux/pig.png") != null)
        writePigCrashLog(IllegalStateException("crash for the log"))
        val log = File(System.getProperty("user.home"), ".pig/logs/pig-crash.log")
        assertTrue(log.readText().contains("crash for the log"))
    }

    @Test
    fun onePlayerDragDrawsAnEdgeAndTheAIAnswers() {
        start()
        drag(0, 0, 0, 1)
        assertEquals("one", savedGame().horizontalEdges[0][0])
        assertEquals(0, edgesBy("two"))
        // The AI answer arrives only after the clock moves forward, which is why the count is
        // still 0 above.
        rule.mainClock.advanceTimeBy(1_000)
        rule.waitForIdle()
        assertEquals(1, edgesBy("two"))
        assertEquals("one", savedGame().current)
    }

    @Test
    fun twoPlayersDrawInTurn() {
        start()
        rule.onNodeWithText("2 Players").performClick()
        drag(0, 0, 0, 1)
        // The second drag, v(2, 3), is made by Player 2 on the same screen.
        drag(2, 3, 3, 3)
        // The extra two seconds confirm that no AI move follows in two-player mode, since Player 2
        // still owns one edge.
        rule.mainClock.advanceTimeBy(2_000)
        rule.waitForIdle()
        assertEquals("one", savedGame().horizontalEdges[0][0])
        assertEquals("two", savedGame().verticalEdges[2][3])
        assertEquals(1, edgesBy("two"))
    }

    @Test
    fun demoPlaysBothSides() {
        start()
        rule.onNodeWithText("Demo").performClick()
        rule.mainClock.advanceTimeBy(5_000)
        rule.waitForIdle()
        assertTrue(edgesBy("one") >= 3 && edgesBy("two") >= 3)
        // A drag is not a move in a demo.
        val before = edgesBy("one") + edgesBy("two")
        // Freezing the clock stops the demo from adding moves while the drag is checked.
        rule.mainClock.autoAdvance = false
        drag(10, 0, 10, 1)
        assertEquals(before, edgesBy("one") + edgesBy("two"))
    }

    @Test
    fun lastBoxEndsTheGameWithTheCelebrationAndNewGameRestarts() {
        start(PigPersistentState(playerOneName = "Ada"), lastBoxOpenGame())
        rule.onNodeWithText("Ada: 66").assertExists()
        // The drag draws the bottom edge of box (9, 9), which wins it for Player 1 at 67 to 33.
        drag(10, 9, 10, 10)
        rule.onNodeWithText("Ada Wins").assertExists()
        rule.onNodeWithText("Ada wins 67 to 33!").assertExists()
        // The celebration's own New Game, over the one in the top bar.
        rule.onAllNodesWithText("New Game").onLast().performClick()
        rule.mainClock.advanceTimeBy(1_000)
        rule.waitForIdle()
        assertEquals(0, edgesBy("one") + edgesBy("two"))
        rule.onNodeWithText("Ada: 0").assertExists()
    }

    @Test
    fun statusTextFollowsTheTheme() {
        start(PigPersistentState(boardTheme = "Arcade"))
        // With the Arcade theme, the status shows in upper case.
        rule.onNodeWithText("PLAYER 1'S TURN.").assertExists()
        rule.onNodeWithText("Settings").performClick()
        rule.onNodeWithText("Board Themes").performScrollTo().performClick()
        rule.onNodeWithTag("themes").performScrollToNode(hasText("Weather"))
        rule.onNodeWithText("Weather").performClick()
        rule.onNodeWithText("Back").performClick()
        rule.onNodeWithText("Done").performClick()
        // The expected status is computed from a fresh game's snapshot, since no move has been
        // made.
        rule.onNodeWithText(weatherStatusText(DotsAndBoxesGame().snapshot())).assertExists()
    }

    @Test
    fun newGameClearsTheBoardAndCanPickARandomTheme() {
        // The board starts with one edge, so the emptied board shows that New Game ran.
        start(PigPersistentState(randomBoardThemeOnNewGame = true), DotsAndBoxesGame().apply { drawVertical(0, 0) })
        rule.onNodeWithText("New Game").performClick()
        rule.waitForIdle()
        assertEquals(0, edgesBy("one") + edgesBy("two"))
        assertNotEquals("Default", saved().boardTheme)
    }

    @Test
    fun aSavedGameAndSettingsComeBack() {
        start(PigPersistentState(playerTwoName = "Bo", gameMode = "PigBot"), DotsAndBoxesGame().apply { drawHorizontal(4, 4) })
        rule.onNodeWithText("Bo: 0").assertExists()
        assertEquals("one", savedGame().horizontalEdges[4][4])
        // Choosing the PigBot mode saves the SuperHard difficulty.
        assertEquals("SuperHard", saved().difficulty)
    }

    @Test
    fun eachEdgePlaysTheBanksInterfaceSound() {
        // The stubs write each played sound as a .wav file in this folder, and the files already
        // present are excluded.
        val folder = File(System.getProperty("pig.stubs.soundDir"))
        val before = folder.listFiles().orEmpty().toSet()
        start(PigPersistentState(gameMode = "KidMode", inGameSoundsVolume = 0.5f))
        drag(0, 0, 0, 1)
        val played = waitForNewFile(folder, before)
        val kids = AudioSystem.getAudioInputStream(javaClass.getResource("/audio/PIG_Beep_Kids_1.wav")).readBytes()
        // The played bytes must equal the kids beep scaled to the 0.5 volume.
        assertContentEquals(scalePcm16(kids, 0.5f), AudioSystem.getAudioInputStream(played).readBytes())
    }

    @Test
    fun aFinishedGameUpdatesTheLifetimeStats() {
        start(PigPersistentState(showStats = true), lastBoxOpenGame())
        drag(10, 9, 10, 10)
        val stats = saved().analytics
        assertEquals(1, stats.completedGames)
        assertEquals(1, stats.playerOneWins)
        // The win is 67 to 33, so the margin is 34. The last edge took a single box, so the best
        // chain is 1.
        assertEquals(34, stats.largestWinMargin)
        assertEquals(67, stats.highestWinningScore)
        rule.onNodeWithText("Games 1 · Wins 1 · Losses 0 · Draws 0 · Best chain 1").assertExists()
    }
}

// Where PigApp's store keeps the saved state, read back as PigApp saved it.
internal val store: Preferences = Preferences.userRoot().node("com.example.pig")

/**
 * The !! makes the test fail when nothing is stored or the stored value does not decode.
 */
internal fun saved(): PigPersistentState = decodePigPersistentState(store.get("state_json", null))!!

/**
 * Every edge drawn and every box claimed but the bottom-right one, which the next edge, the bottom
 * of that box, gives to Player 1: 66 to 33 before it.
 */
internal fun lastBoxOpenGame(): DotsAndBoxesGame = DotsAndBoxesGame().apply {
    // Only horizontal edge (10, 9) is left undrawn. Box index row × 10 + col goes to Player 2 when
    // divisible by 3, which gives 0, 3 and so on up to 96: 33 boxes for Player 2 and 66 for Player
    // 1.
    applySnapshot(
        horizontalEdges = List(11) { row -> List(10) { col -> if (row == 10 && col == 9) null else Player.ONE } },
        verticalEdges = List(10) { List(11) { Player.TWO } },
        claimedBoxes = List(10) { row ->
            List(10) { col ->
                when {
                    // Box 99 is also divisible by 3, so this test has to come before the modulo
                    // rule.
                    row == 9 && col == 9 -> null
                    (row * 10 + col) % 3 == 0 -> Player.TWO
                    else -> Player.ONE
                }
            }
        },
        currentPlayer = Player.ONE,
    )
}

internal fun waitForNewFile(folder: File, before: Set<File>): File {
    // The loop polls up to 100 times at 50 ms, waiting about 5 seconds before it fails.
    repeat(100) {
        // The return inside let exits waitForNewFile with the first new .wav file.
        folder.listFiles().orEmpty().firstOrNull { it !in before && it.name.endsWith(".wav") }?.let { return it }
        Thread.sleep(50)
    }
    error("No sound was played into $folder")
}

/**
 * Drags from one dot to another on the board node, with the board square worked out as PigApp
 * lays it out.
 */
internal fun TouchInjectionScope.dragBetweenDots(fromRow: Int, fromCol: Int, toRow: Int, toCol: Int, side: Int = 11) {
    // The board is the largest square that fits once the insets, scaled to pixels by density, are
    // taken off each side.
    val square = minOf(width - BoardEdgeInsetDp * density * 2, height - BoardVerticalInsetDp * density * 2)
    val left = (width - square) / 2f
    val top = (height - square) * BoardVerticalBias
    // With the default 11 dots, the square has 10 cells per side.
    val cell = square / (side - 1)
    fun dot(row: Int, col: Int) = Offset(left + col * cell, top + row * cell)
    down(dot(fromRow, fromCol))
    // A move through the midpoint gives the gesture an intermediate move event between down and
    // up.
    moveTo((dot(fromRow, fromCol) + dot(toRow, toCol)) / 2f)
    moveTo(dot(toRow, toCol))
    up()
}
