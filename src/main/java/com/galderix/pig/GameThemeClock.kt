package com.galderix.pig

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Updates the clock state each second until its coroutine is cancelled.
 */
private suspend fun runGameThemeClock(
    gameThemeNow: MutableState<PigClockTime?>,
) {
    while (true) {
        setGameThemeSeasonalClock(gameThemeNow, currentPigClockTime())
        delay(1_000L)
    }
}
