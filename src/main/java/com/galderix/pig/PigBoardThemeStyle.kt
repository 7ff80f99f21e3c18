/*
 * Describes one board theme as an immutable set of Compose colors plus rendering flags.
 */
package com.galderix.pig

import androidx.compose.ui.graphics.Color

/**
 * If gridTarget is omitted it takes the gridStrong value. Of the four flags, only chalkText
 * defaults to true.
 */
data class PigBoardThemeStyle(
    val canvas: Color,
    val paper: Color,
    val menu: Color,
    val control: Color,
    val controlBorder: Color,
    val controlShadow: Color,
    val controlText: Color,
    val grid: Color,
    val gridStrong: Color,
    val gridTarget: Color = gridStrong,
    val selectedText: Color,
    val controlSelection: Color,
    val controlSelectionBorder: Color,
    val clay: Color,
    val usesBlueprintForeground: Boolean = false,
    val usesWashedRoster: Boolean = false,
    val usesTargetCircles: Boolean = false,
    val chalkText: Boolean = true,
)
