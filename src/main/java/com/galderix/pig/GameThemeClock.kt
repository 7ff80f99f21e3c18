package com.galderix.pig

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Updates the clock state each second until its coroutine is cancelled.
 */
internal suspend fun runGameThemeClock(
    gameThemeNow: MutableState<PigClockTime?>,
) {
    while (true) {
        setGameThemeSeasonalClock(gameThemeNow, currentPigClockTime())
        delay(1_000L)
    }
}

/**
 * Publishes the time that the seasonal theme art reads its phase from.
 */
internal fun setGameThemeSeasonalClock(
    gameThemeNow: MutableState<PigClockTime?>,
    time: PigClockTime,
) {
    gameThemeNow.value = time
}
