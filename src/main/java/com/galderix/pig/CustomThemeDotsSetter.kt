/*
 * Lets the custom theme's dot color be set through a (Color) -> Unit callback by capturing its
 * state holder.
 */
package com.galderix.pig

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

internal class CustomThemeDotsSetter(
    private val customThemeDots: MutableState<Color>,
) : (Color) -> Unit {
    override fun invoke(color: Color) = setCustomThemeDots(customThemeDots, color)
}

internal fun setCustomThemeDots(
    customThemeDots: MutableState<Color>,
    color: Color,
) {
    customThemeDots.value = color
}
