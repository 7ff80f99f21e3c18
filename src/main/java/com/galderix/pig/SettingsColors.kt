package com.galderix.pig

import androidx.compose.ui.graphics.Color

/**
 * copy() can change single colors from another set.
 */
internal data class SettingsColors(
    val background: Color,
    val text: Color,
    val secondaryText: Color,
    val tertiaryText: Color,
    val divider: Color,
    val controlBackground: Color,
    val controlSelected: Color,
    val resetBackground: Color,
)
