/*
 * Groups the colours and drawing flags of one visual scheme into a single immutable value. Because
 * it is private, only this file can use it.
 */
package com.galderix.pig

import androidx.compose.ui.graphics.Color

/**
 * As a data class it gets equality and copy, so a variant scheme can be built by copying with a
 * few fields changed.
 */
private data class PigPalette(
    val isDark: Boolean,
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
    val drawOpenGridInDark: Boolean,
    val squareDots: Boolean,
    val largeDots: Boolean,
    val chalkText: Boolean,
)
