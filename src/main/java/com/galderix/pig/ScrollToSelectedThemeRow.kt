/*
 * Recenters the selected row after 120 ms, only if that row is visible and no scroll is running.
 */
package com.galderix.pig

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.delay

internal suspend fun scrollToSelectedThemeRow(themeListState: LazyListState, selectedRowIndex: Int) {
    delay(120)
    val row = themeListState.layoutInfo.visibleItemsInfo.firstOrNull { it.index == selectedRowIndex }
    if (row != null && !themeListState.isScrollInProgress) {
        val containerHeight = themeListState.layoutInfo.viewportEndOffset - themeListState.layoutInfo.viewportStartOffset
        // A negative offset shifts the row down: a 600 px viewport and a 100 px row give -250, and
        // rows taller than the viewport clamp to 0.
        themeListState.scrollToItem(selectedRowIndex, scrollOffset = -((containerHeight - row.size) / 2).coerceAtLeast(0))
    }
}
