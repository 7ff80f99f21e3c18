package com.galderix.pig

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

/**
 * Wraps the dots state as a (Color) -> Unit callback.
 */
private class CustomThemeDotsSetter(
    private val customThemeDots: MutableState<Color>,
) : (Color) -> Unit {
    override fun invoke(color: Color) = setCustomThemeDots(customThemeDots, color)
}
