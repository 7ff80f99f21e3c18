/*
 * Groups eight colors and adds a function that returns one of two fixed sets of them, chosen by a
 * dark flag, so equal flags give equal data-class values.
 */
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

/**
 * True gives the dark set and false gives the light set; no other input changes the result.
 */
internal fun settingsColors(isDark: Boolean): SettingsColors = if (isDark) {
    SettingsColors(
        background = Color(0xFF1C1C1E),
        text = Color(0xFFF2F2F7),
        secondaryText = Color(0xFFAEAEB2),
        tertiaryText = Color(0xFF8E8E93),
        divider = Color(0xFF3A3A3C),
        controlBackground = Color(0xFF2C2C2E),
        controlSelected = Color(0xFF0A3D6B),
        resetBackground = Color(0xFF5A2323),
    )
} else {
    // tertiaryText is the only color that is the same in both sets.
    SettingsColors(
        background = Color(0xFFF2F2F7),
        text = Color(0xFF1C1C1E),
        secondaryText = Color(0xFF5C5C62),
        tertiaryText = Color(0xFF8E8E93),
        divider = Color(0xFFD1D1D6),
        controlBackground = Color.White,
        controlSelected = Color(0xFFD6E8FF),
        resetBackground = Color(0xFFFFE1E1),
    )
}
