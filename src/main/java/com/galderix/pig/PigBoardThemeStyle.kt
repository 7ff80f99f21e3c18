package com.galderix.pig

import androidx.compose.ui.graphics.Color

/**
 * Colors for one board theme. The flags all default to false except chalkText, so a theme sets
 * only the switches it changes.
 */
internal data class PigBoardThemeStyle(
    val appBackground: Color,
    val headerBackground: Color,
    val boardBackground: Color,
    val panelBackground: Color,
    val panelBorder: Color,
    val primaryText: Color,
    val secondaryText: Color,
    val gridLine: Color,
    val dotBase: Color,
    val dotHighlight: Color,
    val startPillBackground: Color,
    val startPillBorder: Color,
    val modeButton: Color,
    val bottomSecondaryButton: Color,
    val drawOpenGridInDark: Boolean = false,
    val squareDots: Boolean = false,
    val largeDots: Boolean = false,
    val chalkText: Boolean = true,
)
