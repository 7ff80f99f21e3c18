/*
 * Saves the user's favourite board themes as one comma-separated string of enum names in Java user
 * Preferences, and gives Compose a single remembered store. save writes the names in label order
 * and load maps each name back to a theme, skipping any name that no longer matches an entry.
 */
package com.galderix.pig

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import java.util.Locale
import java.util.prefs.Preferences

internal class DesktopPigBoardThemeFavoritesStore : PigBoardThemeFavoritesStore {

    /**
     * The node is chosen by this class's package, so every instance reads and writes the same
     * stored value.
     */
    private val preferences = Preferences.userNodeForPackage(DesktopPigBoardThemeFavoritesStore::class.java)

    /**
     * An empty stored value splits into one empty name, which matches no theme, so load returns an
     * empty set. The linked set keeps the saved label order.
     */
    override fun load(): Set<PigBoardTheme> {
        val storedValue = preferences.get(favoriteThemeNamesKey, "")
        return storedValue
            .split(",")
            .mapNotNullTo(linkedSetOf()) { rawName ->
                PigBoardTheme.entries.firstOrNull { theme -> theme.name == rawName }
            }
    }

    /**
     * Sorting by the lowercased label makes the saved string the same whatever order the set
     * iterates in.
     */
    override fun save(themes: Set<PigBoardTheme>) {
        val value = themes
            .sortedBy { theme -> theme.label.lowercase(Locale.ROOT) }
            .joinToString(separator = ",") { theme -> theme.name }
        preferences.put(favoriteThemeNamesKey, value)
    }

    private companion object {
        const val favoriteThemeNamesKey = "favoriteThemeNames"
    }
}

private const val FavoritesKey = "favoriteThemeNames"

@Composable
fun rememberPigBoardThemeFavoritesStore(): PigBoardThemeFavoritesStore {
    // remember keeps one store instance across recompositions of the caller.
    return remember { DesktopPigBoardThemeFavoritesStore() }
}
