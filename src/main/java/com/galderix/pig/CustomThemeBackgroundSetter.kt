/*
 * Lets the custom theme's background color be set through a (Color) -> Unit callback by capturing
 * its state holder.
 */
package com.galderix.pig

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

internal class CustomThemeBackgroundSetter(
    private val customThemeBackground: MutableState<Color>,
) : (Color) -> Unit {
    override fun invoke(color: Color) = setCustomThemeBackground(customThemeBackground, color)
}

internal fun setCustomThemeBackground(
    customThemeBackground: MutableState<Color>,
    color: Color,
) {
    customThemeBackground.value = color
}
