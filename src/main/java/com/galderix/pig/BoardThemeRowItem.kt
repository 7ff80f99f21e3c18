/*
 * Produces the content for one row of a lazily built board-theme grid. Each entry of items is one
 * row of themes, drawn as equal-width tiles. Clicks go through ThemeSelectAction and
 * FavoriteToggleAction, and the select action also gets the shared customOptionsExpanded state. A
 * row holding Custom is followed by a colour drawer, which is open only while Custom is selected
 * and that state is true.
 */
package com.galderix.pig

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * items[index] must be a List; the cast checks only that, not the element type, so a wrong element
 * fails later, where it is used as a theme.
 */
internal fun boardThemeRowItem(
    items: List<Any?>,
    selectedBoardTheme: PigBoardTheme,
    customThemeBackground: Color,
    onCustomThemeBackgroundChange: (Color) -> Unit,
    customThemeDots: Color,
    onCustomThemeDotsChange: (Color) -> Unit,
    colors: SettingsColors,
    fonts: PigFonts,
    columnCount: Int,
    favoriteBoardThemes: Set<PigBoardTheme>,
    previewIsDark: Boolean,
    onFavoriteBoardThemeToggle: (PigBoardTheme) -> Unit,
    onBoardThemeSelected: (PigBoardTheme) -> Unit,
    customOptionsExpanded: MutableState<Boolean>
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    @Suppress("UNCHECKED_CAST")
    val rowThemes = items[index] as List<PigBoardTheme>
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top
    ) {
        rowThemes.forEach { theme ->
            BoardThemeTile(
                theme = theme,
                isSelected = theme == selectedBoardTheme,
                isFavorite = theme in favoriteBoardThemes,
                previewIsDark = previewIsDark,
                colors = colors,
                fonts = fonts,
                modifier = Modifier.weight(1f),
                onFavoriteClick = FavoriteToggleAction(onFavoriteBoardThemeToggle, theme),
                onClick = ThemeSelectAction(
                    theme,
                    selectedBoardTheme,
                    onBoardThemeSelected,
                    customOptionsExpanded
                )
            )
        }
        // Fill the unused columns of a short row so tiles keep the same width.
        repeat(columnCount - rowThemes.size) {
            // With columnCount 3 and one theme, two spacers make the tile one third wide; a row
            // longer than columnCount gets none, since repeat skips counts below one.
            Spacer(Modifier.weight(1f))
        }
    }
    if (PigBoardTheme.Custom in rowThemes) {
        // This sits after the Row in the same item, so it spans the full width under the row that
        // contains Custom.
        CustomThemeOptionsDrawer(
            expanded = selectedBoardTheme == PigBoardTheme.Custom && customOptionsExpanded.value,
            customThemeBackground = customThemeBackground,
            onCustomThemeBackgroundChange = onCustomThemeBackgroundChange,
            customThemeDots = customThemeDots,
            onCustomThemeDotsChange = onCustomThemeDotsChange,
            colors = colors,
            fonts = fonts
        )
    }
}
