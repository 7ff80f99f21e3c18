/*
 * Checks the pure theme rules with fixed dates and hours. It covers which seasonal theme a date
 * shows and which stay hidden, and how a stored out-of-season theme rolls forward. It also checks
 * which artwork a theme picks for the hour phase and window shape, and that raw theme names
 * round-trip with those used on other machines.
 */
package com.galderix.pig

import org.junit.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue
import pig.ui.generated.resources.Res
import pig.ui.generated.resources.theme_fall_night
import pig.ui.generated.resources.theme_olympics_landscape
import pig.ui.generated.resources.theme_olympics_portrait
import pig.ui.generated.resources.theme_winter_morning

/**
 * The rules the themes rest on: the season schedule and its roll-forward, the art's phase, and
 * the raw values shared with other machines.
 */
class ThemeRulesTest {
    @Test
    fun theScheduleShowsOneSeasonalThemeADay() {
        val expected = mapOf(
            PigCalendarDate(2026, 2, 6) to PigBoardTheme.Olympics,
            PigCalendarDate(2026, 2, 22) to PigBoardTheme.Olympics,
            PigCalendarDate(2026, 2, 23) to PigBoardTheme.WinterHolidays,
            PigCalendarDate(2028, 7, 14) to PigBoardTheme.Olympics,
            PigCalendarDate(2026, 3, 17) to PigBoardTheme.StPatricksDay,
            PigCalendarDate(2026, 4, 1) to PigBoardTheme.SpringHolidays,
            PigCalendarDate(2026, 7, 4) to PigBoardTheme.USA,
            PigCalendarDate(2026, 7, 5) to PigBoardTheme.SummerHolidays,
            PigCalendarDate(2026, 11, 1) to PigBoardTheme.Halloween,
            PigCalendarDate(2026, 12, 24) to PigBoardTheme.WinterAlt,
            PigCalendarDate(2027, 1, 1) to PigBoardTheme.NewYearsEve,
        )
        // On every listed date exactly 9 themes are hidden, never the active one, sorted by
        // lowercase label, and the public list holds all the rest.
        expected.forEach { (date, theme) ->
            assertEquals(theme, activeSeasonalBoardTheme(date), "$date")
            val hidden = hiddenSeasonalBoardThemes(date)
            assertFalse(theme in hidden)
            assertEquals(9, hidden.size)
            assertEquals(hidden.sortedBy { it.label.lowercase() }, hidden)
            assertEquals(PigBoardTheme.entries.size - 9, publicBoardThemes(date).size)
        }
        // Dates order by year, then month, then day, across month and year ends.
        assertTrue(PigCalendarDate(2026, 1, 31) < PigCalendarDate(2026, 2, 1))
        assertTrue(PigCalendarDate(2025, 12, 31) < PigCalendarDate(2026, 1, 1))
    }

    @Test
    fun anOutOfSeasonThemeRollsForwardToTodaysAndOthersStay() {
        val may = PigCalendarDate(2026, 5, 1)
        // On 1 May 2026 SpringHolidays is the active theme, so a stored Halloween rolls to it,
        // while the active theme itself and a non-seasonal one such as Aquarium stay.
        assertEquals(PigBoardTheme.SpringHolidays, rollForwardHiddenSeasonalBoardTheme(PigBoardTheme.Halloween, may))
        assertEquals(PigBoardTheme.SpringHolidays, rollForwardHiddenSeasonalBoardTheme(PigBoardTheme.SpringHolidays, may))
        assertEquals(PigBoardTheme.Aquarium, rollForwardHiddenSeasonalBoardTheme(PigBoardTheme.Aquarium, may))
        // Fifty random picks check that the choice never returns the excluded Default or Custom,
        // and only returns themes the regular picker shows that day.
        repeat(50) {
            val theme = randomPublicBoardTheme(excluding = PigBoardTheme.Default, date = may)
            assertTrue(theme != PigBoardTheme.Default && theme != PigBoardTheme.Custom && theme!!.isVisibleInRegularPicker(may))
        }
    }

    @Test
    fun theArtFollowsTheHourPhaseAndTheWindowShape() {
        // Hours -1 to 24 go in, so phases[h + 1] holds hour h; -1 and 24 fall outside a day and
        // both map to Overnight.
        val phases = (-1..24).map { seasonalBackgroundPhase(it) }
        assertEquals(SeasonalBackgroundPhase.Overnight, phases[0])
        // Boundaries traced: 5 to 8 is Morning, 9 to 18 is DaySunset, 19 to 21 is Night, and 22
        // through 4 is Overnight.
        assertEquals(
            listOf(4 to SeasonalBackgroundPhase.Overnight, 5 to SeasonalBackgroundPhase.Morning, 8 to SeasonalBackgroundPhase.Morning,
                9 to SeasonalBackgroundPhase.DaySunset, 18 to SeasonalBackgroundPhase.DaySunset, 19 to SeasonalBackgroundPhase.Night,
                21 to SeasonalBackgroundPhase.Night, 22 to SeasonalBackgroundPhase.Overnight, 24 to SeasonalBackgroundPhase.Overnight),
            listOf(4, 5, 8, 9, 18, 19, 21, 22, 24).map { it to phases[it + 1] },
        )
        assertEquals(Res.drawable.theme_fall_night, PigBoardTheme.FallHolidays.artworkResource(false, phase = SeasonalBackgroundPhase.Night))
        assertEquals(Res.drawable.theme_winter_morning, PigBoardTheme.WinterHolidays.artworkResource(true, phase = SeasonalBackgroundPhase.Morning))
        // Olympics art is picked by window shape, landscape or portrait, while Default has no art
        // at all.
        assertEquals(Res.drawable.theme_olympics_landscape, PigBoardTheme.Olympics.artworkResource(false, landscape = true))
        assertEquals(Res.drawable.theme_olympics_portrait, PigBoardTheme.Olympics.artworkResource(false, landscape = false))
        assertNull(PigBoardTheme.Default.artworkResource(false))
    }

    @Test
    fun rawThemeValuesMatchAcrossMachines() {
        // Most raw values lowercase the first letter of the name, as ChestPain and USA show, but
        // Default and Terminal use other words.
        assertEquals("blackWhite", PigBoardTheme.Default.getAppleRawValue())
        assertEquals("chestPain", PigBoardTheme.ChestPain.getAppleRawValue())
        assertEquals("uSA", PigBoardTheme.USA.getAppleRawValue())
        assertEquals("matrix", PigBoardTheme.Terminal.getAppleRawValue())
        // Every theme must come back from its own raw value.
        PigBoardTheme.entries.forEach { assertEquals(it, PigBoardTheme.fromAppleRawValue(it.getAppleRawValue())) }
        // Parsing also accepts a spaced, capitalised form and other spellings such as nasa_apod
        // and animatedGradient, but not the Kotlin name Terminal, whose raw value is matrix.
        assertEquals(PigBoardTheme.ChestPain, PigBoardTheme.fromAppleRawValue(" Chest Pain "))
        assertEquals(PigBoardTheme.NASAAPOD, PigBoardTheme.fromAppleRawValue("nasa_apod"))
        assertEquals(PigBoardTheme.Aura, PigBoardTheme.fromAppleRawValue("animatedGradient"))
        assertNull(PigBoardTheme.fromAppleRawValue("Terminal"))
    }
}
