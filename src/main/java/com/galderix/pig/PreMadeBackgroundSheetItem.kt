/*
 * Produces the per-index grid content: each index looks up its background and draws a
 * BackgroundTile, marked selected when its id equals the selection's id, so a null selection marks
 * none.
 */
package com.galderix.pig

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

// Grid item content for the pre-made background sheet: one tile per background.
internal fun preMadeBackgroundSheetItem(
    items: List<PigBackground>,
    selectedBackground: PigBackground?,
    colors: SettingsColors,
    fonts: PigFonts,
    onBackgroundSelected: (PigBackground) -> Unit
): @Composable LazyGridItemScope.(Int) -> Unit = { index ->
    val background = items[index]
    val selected = background.id == selectedBackground?.id
    BackgroundTile(
        background,
        selected,
        colors,
        fonts,
        Modifier,
        remember(onBackgroundSelected, background) {
            // Remembered per callback and background, so the same action object is reused across
            // recompositions until either input changes.
            PreMadeBackgroundSelectAction(onBackgroundSelected, background)
        }
    )
}
