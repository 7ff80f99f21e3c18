package com.galderix.pig

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

private const val FavoritesKey = "favoriteThemeNames"

@Composable
fun rememberPigBoardThemeFavoritesStore(): PigBoardThemeFavoritesStore {
    // remember keeps one store per composition instead of creating one on every recomposition.
    return remember { DesktopPigBoardThemeFavoritesStore() }
}
