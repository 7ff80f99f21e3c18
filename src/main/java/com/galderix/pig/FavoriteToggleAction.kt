/*
 * A no-argument callback that passes its stored theme to the favorite-toggle handler.
 */
package com.galderix.pig

internal class FavoriteToggleAction(
    private val onFavoriteBoardThemeToggle: (PigBoardTheme) -> Unit,
    private val theme: PigBoardTheme
) : () -> Unit {
    override fun invoke() {
        onFavoriteBoardThemeToggle(theme)
    }
}
