/*
 * Drives the whole PigApp through a Compose test rule. Each test writes a saved state under
 * state_json, composes the app, and taps and scrolls by text or test tag. It then checks the
 * screen, a captured pixel or the state read back through saved(). clearSavedState runs first, so
 * nothing one test chooses leaks into the next, including favourite themes kept under a separate
 * preferences key. start must write the state before setContent, because the app reads it when
 * first composed.
 */
package com.galderix.pig

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performSemanticsAction
import com.galderix.pig.game.DotsAndBoxesGame
import java.awt.image.BufferedImage
import java.io.File
import java.util.prefs.Preferences
import javax.imageio.ImageIO
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

/**
 * What the settings screen does and the theme look, run through PigApp and read back from the
 * screen or from the state it saves.
 */
class SettingsScreenTest {
    @get:Rule
    val rule = createComposeRule()

    @Before
    fun clearSavedState() {
        store.clear()
        // Favourites live outside the saved state, so store.clear() alone would leave an earlier
        // test's favourite in place for the favourites check.
        Preferences.userRoot().node("com/galderix/pig").remove("favoriteThemeNames")
    }

    private fun start(state: PigPersistentState = PigPersistentState(), openToThemes: Boolean = false, settings: Boolean = true) {
        // The settings are packed with a fresh game's snapshot into the one JSON string the app
        // loads at start.
        store.put("state_json", PigAppSettings(state).toPersistentState(DotsAndBoxesGame().snapshot()).encodePersistentState())
        rule.setContent { PigApp(PigBuildInfo("2.9.3", 219), openToThemes) }
        // Opening straight to the themes screen skips the Settings tap, and settings = false
        // leaves the app on the board.
        if (settings && !openToThemes) rule.onNodeWithText("Settings").performClick()
    }

    private fun open(label: String) = rule.onNodeWithText(label).performScrollTo().performClick()

    private fun tap(label: String) = rule.onNodeWithText(label).performClick()

    /**
     * Captures the whole window and reads one pixel; the tests use (2, 400), near the left edge,
     * where the board's background shows.
     */
    private fun screenColorAt(x: Int, y: Int): Color = rule.onRoot().captureToImage().toPixelMap()[x, y]

    @Test
    fun rootSettingsChangeAndAreSaved() {
        start()
        open("Dark")
        // Matching both a text-setting action and the text picks the editable name field rather
        // than any label that reads Player 1.
        rule.onNode(hasSetTextAction() and hasText("Player 1")).performTextReplacement("Ada")
        rule.onNodeWithTag("Show stats").performScrollTo().performClick()
        rule.onNodeWithTag("Play music").performScrollTo().performClick()
        val folder = File(System.getProperty("pig.stubs.soundDir"))
        val before = folder.listFiles().orEmpty().toSet()
        rule.onNodeWithTag("volume").performScrollTo().performSemanticsAction(SemanticsActions.SetProgress) { it(0.95f) }
        waitForNewFile(folder, before)
        rule.onNodeWithText("Version 2.9.3 (219)").performScrollTo()
        rule.waitForIdle()
        with(saved()) {
            assertEquals(listOf("Dark", "Ada", "true", "false"), listOf(appearance, playerOneName, "$showStats", "$inGameMusicEnabled"))
            assertTrue(inGameSoundsVolume > 0.9f)
        }
        tap("Done")
        // After Done, the score label on the game screen uses the new name.
        rule.onNodeWithText("Ada: 0").assertExists()
    }

    @Test
    fun appIconsAreListedBySectionWithTheControllersMessage() {
        start()
        // Sections with at least one icon must show a heading, and sections with none must not
        // appear at all.
        val (filled, empty) = PigAppIconSection.entries.partition { section -> PigAppIcon.entries.any { it.section == section } }
        filled.forEach { rule.onNodeWithText(it.label).performScrollTo() }
        empty.forEach { rule.onNodeWithText(it.label).assertDoesNotExist() }
        open("PigBot")
        rule.onNodeWithText("$pigPlatformName uses the app icon packaged with the build.").performScrollTo()
    }

    @Test
    fun howToPlayOpensAndGoesBack() {
        start()
        open("How to Play")
        rule.onNodeWithText("To draw a line, press on a dot and drag to the next dot, then let go.").assertExists()
        tap("Back")
        rule.onNodeWithText("Appearance").assertExists()
    }

    @Test
    fun analyticsShowsEveryCount() {
        // Counts not set in the seeded analytics, such as the lowest losing score, show None yet.
        start(PigPersistentState(analytics = PigLifetimeAnalytics(completedGames = 3, comebackWins = 2)))
        open("Analytics")
        rule.onNodeWithText("Completed games: 3").assertExists()
        rule.onNodeWithText("Comeback wins: 2").assertExists()
        rule.onNodeWithText("Lowest losing score: None yet").assertExists()
    }

    @Test
    fun boardThemesSelectFavouriteAndSetCustomColours() {
        start(openToThemes = true)
        rule.onNodeWithText("Blueprint").performClick()
        rule.onNodeWithTag("favorite Classic").performClick()
        // One click on Classic's star leaves exactly that theme in the favourites store, even
        // though Blueprint was the theme selected.
        assertEquals(setOf(PigBoardTheme.Classic), DesktopPigBoardThemeFavoritesStore().load())
        // The themes list must be scrolled to reach Custom before it can be tapped.
        rule.onNodeWithTag("themes").performScrollToNode(hasText("Custom"))
        rule.onNodeWithText("Custom").performClick()
        rule.onNodeWithTag("Background 4").performClick()
        rule.onNodeWithTag("Dots 6").performClick()
        rule.waitForIdle()
        with(saved()) {
            assertEquals("Custom", boardTheme)
            // Swatch colours are saved as each byte divided by 255, so the chosen background and
            // dots swatches are checked component by component.
            assertEquals(listOf(0x90 / 255f, 0xCA / 255f, 0xF9 / 255f), listOf(customBackgroundR, customBackgroundG, customBackgroundB))
            assertEquals(0xE5 / 255f, customDotsR)
        }
    }

    @Test
    fun hiddenSeasonalThemesCanBeChosen() {
        start(openToThemes = true)
        rule.onNodeWithTag("themes").performScrollToNode(hasText("Hidden Themes"))
        rule.onNodeWithText("Hidden Themes").performClick()
        // The hidden list is taken for today, and its last entry by label is chosen.
        val hidden = hiddenSeasonalBoardThemes().last()
        open(hidden.label)
        rule.waitForIdle()
        assertEquals(hidden.name, saved().boardTheme)
    }

    @Test
    fun theBoardTakesTheThemesColoursAndArt() {
        // With red and blue set to 0 the board is pure green, which the pixel shows; settings =
        // false keeps the app on the board for the capture.
        start(PigPersistentState(boardTheme = "Custom", customBackgroundR = 0f, customBackgroundB = 0f), settings = false)
        assertEquals(Color(0f, 1f, 0f), screenColorAt(2, 400))
        tap("Settings")
        open("Board Themes")
        rule.onNodeWithText("Aquarium").performClick()
        tap("Back")
        tap("Done")
        val art = ImageIO.read(javaClass.getResource("/composeResources/pig.ui.generated.resources/drawable/theme_aquarium.png"))
        // After Aquarium is picked, the same pixel must match the theme's packaged art at (10,
        // 10).
        assertEquals(Color(art.getRGB(10, 10)), screenColorAt(2, 400))
    }

    @Test
    fun backgroundsAndPhotosShowBehindThePaperBoard() {
        val photo = File(System.getProperty("user.home"), "photo.png").apply {
            parentFile.mkdirs()
            // A 40 by 30 all-magenta PNG, so any pixel of the photo that shows is magenta.
            ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB).apply { graphics.apply { color = java.awt.Color.MAGENTA; fillRect(0, 0, 40, 30) } }, "png", this)
        }
        start(PigPersistentState(customPhotoSlot1URI = photo.toURI().toString()))
        open("Backgrounds")
        rule.onNodeWithText("Graph Paper").performScrollTo().performClick()
        rule.waitForIdle()
        // Choosing a paper background also switches the board theme to Paper.
        assertEquals(listOf("paper_graph", "Paper"), listOf(saved().selectedBackgroundID, saved().boardTheme))
        rule.onNodeWithTag("photoSlot1").performScrollTo().performClick()
        rule.waitForIdle()
        assertEquals(1, saved().selectedCustomPhotoSlot)
        tap("Back")
        tap("Done")
        // Polls for up to 5 s until the photo's magenta shows behind the board.
        rule.waitUntil(5_000) { screenColorAt(2, 400) == Color.Magenta }
    }
}
