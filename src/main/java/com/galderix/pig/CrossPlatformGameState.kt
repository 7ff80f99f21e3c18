/*
 * Holds one match's whole state as an immutable record that kotlinx.serialization can encode and
 * decode: board grids of nullable strings, recent moves, whose turn it is, mode settings, player
 * names and theme colours, with options kept as raw strings.
 */
package com.galderix.pig

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so decoding input that lacks a key still succeeds; colour defaults
 * give an opaque white background (1, 1, 1, 1) and opaque black dots (0, 0, 0, 1).
 */
@Serializable
data class CrossPlatformGameState(
    val matchSessionID: String = "",

    val size: Int = 11,

    val horizontalEdges: List<List<String?>> = emptyList(),
    val verticalEdges: List<List<String?>> = emptyList(),
    val boxes: List<List<String?>> = emptyList(),
    val recentMoves: List<CrossPlatformMoveRecord> = emptyList(),

    val current: String = "one",
    val playerModeRaw: String = "twoPlayers",
    val aiDifficultyRaw: String = "normal",
    val personalityOptionRaw: String = "neutral",
    val player1Name: String = "Player 1",
    val player2Name: String = "Player 2",

    val boardThemeRaw: String = "blackWhite",
    val lockThemeToPersonality: Boolean = false,
    val backgroundImageURLString: String? = null,

    val customThemeBackgroundR: Double = 1.0,
    val customThemeBackgroundG: Double = 1.0,
    val customThemeBackgroundB: Double = 1.0,
    val customThemeBackgroundA: Double = 1.0,

    val customThemeDotR: Double = 0.0,
    val customThemeDotG: Double = 0.0,
    val customThemeDotB: Double = 0.0,
    val customThemeDotA: Double = 1.0
)
