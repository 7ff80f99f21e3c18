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
 * Draws one grid row of board theme tiles for the list at the given index, plus the custom theme
 * drawer under the row that holds Custom.
 */
private class BoardThemeRowItem(
    private val items: List<Any?>,
    private val selectedBoardTheme: PigBoardTheme,
    private val customThemeBackground: Color,
    private val onCustomThemeBackgroundChange: (Color) -> Unit,
    private val customThemeDots: Color,
    private val onCustomThemeDotsChange: (Color) -> Unit,
    private val colors: com.galderix.pig.SettingsColors,
    private val fonts: com.galderix.pig.PigFonts,
    private val columnCount: Int,
    private val favoriteBoardThemes: Set<PigBoardTheme>,
    private val previewIsDark: Boolean,
    private val onFavoriteBoardThemeToggle: (PigBoardTheme) -> Unit,
    private val onBoardThemeSelected: (PigBoardTheme) -> Unit,
    private val customOptionsExpandedDelegate: MutableState<Boolean>
) : @Composable LazyItemScope.(Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // Every entry of items must be a list of themes; anything else fails at this cast.
        val rowThemes = items[index] as List<PigBoardTheme>
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Each tile takes one equal weight share. With columnCount 3 and two themes, one
            // spacer fills the third share. A row longer than columnCount gets no spacer, since
            // repeat with a negative count does nothing.
            rowThemes.forEach { theme ->
                BoardThemeTile(
                    theme = theme,
                    isSelected = theme == selectedBoardTheme,
                    isFavorite = theme in favoriteBoardThemes,
                    previewIsDark = previewIsDark,
                    colors = colors,
                    fonts = fonts,
                    modifier = Modifier.weight(1f),
                    onFavoriteClick = { onFavoriteBoardThemeToggle(theme) },
                    onClick = {
                        onBoardThemeSelected(theme)
                        if (theme == PigBoardTheme.Custom && selectedBoardTheme == PigBoardTheme.Custom) {
                            // selectedBoardTheme is the value from this composition, so the first
                            // tap on Custom only selects it. Only a later tap, while Custom is
                            // already selected, opens or closes the drawer.
                            customOptionsExpandedDelegate.value = !customOptionsExpandedDelegate.value
                        }
                    }
                )
            }
            // Fill the unused columns of a short row so tiles keep the same width.
            repeat(columnCount - rowThemes.size) {
                Spacer(Modifier.weight(1f))
            }
        }
        if (PigBoardTheme.Custom in rowThemes) {
            // The drawer stays closed while another theme is selected, even if the expanded flag
            // is still true.
            CustomThemeOptionsDrawer(
                expanded = selectedBoardTheme == PigBoardTheme.Custom && customOptionsExpandedDelegate.value,
                customThemeBackground = customThemeBackground,
                onCustomThemeBackgroundChange = onCustomThemeBackgroundChange,
                customThemeDots = customThemeDots,
                onCustomThemeDotsChange = onCustomThemeDotsChange,
                colors = colors,
                fonts = fonts
            )
        }
    }
}
