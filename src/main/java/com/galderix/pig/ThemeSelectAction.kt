/*
 * Selects a theme on click, setting the custom options expanded flag before the selection callback
 * runs.
 */
package com.galderix.pig

import androidx.compose.runtime.MutableState

internal class ThemeSelectAction(
    private val theme: PigBoardTheme,
    private val selectedBoardTheme: PigBoardTheme,
    private val onBoardThemeSelected: (PigBoardTheme) -> Unit,
    private val customOptionsExpanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (theme == PigBoardTheme.Custom) {
            // Expands when switching to Custom from another theme; clicking Custom while it is
            // already selected flips the flag.
            customOptionsExpanded.value = selectedBoardTheme != theme || !customOptionsExpanded.value
        } else {
            customOptionsExpanded.value = false
        }
        onBoardThemeSelected(theme)
    }
}
