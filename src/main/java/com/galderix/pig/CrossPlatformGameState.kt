package com.galderix.pig

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization fills in any field missing from the input
 * instead of failing. The edge and box grids default to empty rather than a size-by-size grid, so
 * readers must handle empty lists.
 */
@Serializable
actual data class CrossPlatformGameState(
    actual val matchSessionID: String = "",

    actual val size: Int = 11,

    actual val horizontalEdges: List<List<String?>> = emptyList(),
    actual val verticalEdges: List<List<String?>> = emptyList(),
    actual val boxes: List<List<String?>> = emptyList(),
    actual val recentMoves: List<CrossPlatformMoveRecord> = emptyList(),

    actual val current: String = "one",
    actual val playerModeRaw: String = "twoPlayers",
    actual val aiDifficultyRaw: String = "normal",
    actual val personalityOptionRaw: String = "neutral",
    actual val player1Name: String = "Player 1",
    actual val player2Name: String = "Player 2",

    actual val boardThemeRaw: String = "blackWhite",
    actual val lockThemeToPersonality: Boolean = false,
    actual val backgroundImageURLString: String? = null,

    actual val customThemeBackgroundR: Double = 1.0,
    actual val customThemeBackgroundG: Double = 1.0,
    actual val customThemeBackgroundB: Double = 1.0,
    actual val customThemeBackgroundA: Double = 1.0,

    actual val customThemeDotR: Double = 0.0,
    actual val customThemeDotG: Double = 0.0,
    actual val customThemeDotB: Double = 0.0,
    actual val customThemeDotA: Double = 1.0
)
