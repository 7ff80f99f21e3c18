/*
 * Contract for saving and reloading the set of favourite board themes.
 */
package com.galderix.pig

interface PigBoardThemeFavoritesStore {
    fun load(): Set<PigBoardTheme>
    fun save(themes: Set<PigBoardTheme>)
}
