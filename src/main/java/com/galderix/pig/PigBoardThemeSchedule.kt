/*
 * Decides which seasonal board themes a calendar date allows. activeSeasonalBoardTheme picks
 * exactly one seasonal theme per date. A seasonal theme is visible in the regular picker only when
 * it is that active theme; any theme outside the seasonal set is always visible. The public list,
 * the hidden list, random picking and roll-forward of a stale selection all rely on that
 * visibility check.
 */
package com.galderix.pig

private val seasonalBoardThemes = setOf(
    PigBoardTheme.StPatricksDay,
    PigBoardTheme.SpringHolidays,
    PigBoardTheme.SummerHolidays,
    PigBoardTheme.FallHolidays,
    PigBoardTheme.Halloween,
    PigBoardTheme.WinterHolidays,
    PigBoardTheme.WinterAlt,
    PigBoardTheme.NewYearsEve,
    PigBoardTheme.Olympics,
    PigBoardTheme.USA,
)

// Date ranges during which the Olympics theme is active.
private val scheduledOlympics = listOf(
    PigCalendarDate(2026, 2, 6)..PigCalendarDate(2026, 2, 22),
    PigCalendarDate(2028, 7, 14)..PigCalendarDate(2028, 7, 30),
)

/**
 * Hours 22 through 4, and any value outside 0..23, fall through to Overnight; for example, 4 gives
 * Overnight and 5 gives Morning.
 */
fun seasonalBackgroundPhase(hour: Int): SeasonalBackgroundPhase {
    return when (hour) {
        in 5..8 -> SeasonalBackgroundPhase.Morning
        in 9..18 -> SeasonalBackgroundPhase.DaySunset
        in 19..21 -> SeasonalBackgroundPhase.Night
        else -> SeasonalBackgroundPhase.Overnight
    }
}

fun rollForwardHiddenSeasonalBoardTheme(
    selected: PigBoardTheme,
    date: PigCalendarDate = currentPigCalendarDate()
): PigBoardTheme {
    // A seasonal choice whose window has passed is swapped for today's active theme, so Halloween
    // on Nov 2 becomes FallHolidays.
    return if (selected in seasonalBoardThemes && !selected.isVisibleInRegularPicker(date)) {
        activeSeasonalBoardTheme(date)
    } else {
        selected
    }
}

fun activeSeasonalBoardTheme(date: PigCalendarDate): PigBoardTheme {
    // Olympics ranges are checked first, so they override every later rule.
    if (scheduledOlympics.any { date in it }) return PigBoardTheme.Olympics

    val month = date.month
    val day = date.day

    // USA: Jul 3–4
    if (month == 7 && day in 3..4) return PigBoardTheme.USA

    // Halloween: Oct 30, 31, Nov 1
    if (month == 10 && day in 30..31) return PigBoardTheme.Halloween
    if (month == 11 && day == 1) return PigBoardTheme.Halloween

    // New Year's Eve (night): Dec 30, 31, Jan 1
    if (month == 12 && day in 30..31) return PigBoardTheme.NewYearsEve
    if (month == 1 && day == 1) return PigBoardTheme.NewYearsEve

    // Winter Alt: Dec 23–26
    if (month == 12 && day in 23..26) return PigBoardTheme.WinterAlt

    // St. Patrick's Day
    if (month == 3 && day == 17) return PigBoardTheme.StPatricksDay

    // Checks run in order and the first match wins, so Mar 17 returns StPatricksDay before
    // SpringHolidays; Dec 27 falls back to WinterHolidays.
    return when (month) {
        in 3..5 -> PigBoardTheme.SpringHolidays
        in 6..8 -> PigBoardTheme.SummerHolidays
        in 9..11 -> PigBoardTheme.FallHolidays
        else -> PigBoardTheme.WinterHolidays
    }
}

fun PigBoardTheme.isVisibleInRegularPicker(
    date: PigCalendarDate = currentPigCalendarDate()
): Boolean = this !in seasonalBoardThemes || this == activeSeasonalBoardTheme(date)

fun publicBoardThemes(date: PigCalendarDate = currentPigCalendarDate()): List<PigBoardTheme> =
    PigBoardTheme.entries.filter { it.isVisibleInRegularPicker(date) }

/**
 * Sorted by lowercased label, not set order.
 */
fun hiddenSeasonalBoardThemes(date: PigCalendarDate = currentPigCalendarDate()): List<PigBoardTheme> =
    seasonalBoardThemes
        .filterNot { it.isVisibleInRegularPicker(date) }
        .sortedBy { it.label.lowercase() }

/**
 * Custom is never picked; returns null when nothing eligible remains.
 */
fun randomPublicBoardTheme(
    excluding: PigBoardTheme? = null,
    date: PigCalendarDate = currentPigCalendarDate()
): PigBoardTheme? = publicBoardThemes(date)
    .filter { it != PigBoardTheme.Custom && it != excluding }
    .randomOrNull()
