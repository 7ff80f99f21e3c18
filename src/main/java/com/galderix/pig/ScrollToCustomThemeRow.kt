/*
 * Waits 120 ms, then animates the list to the custom row; does nothing while the custom options
 * are collapsed.
 */
package com.galderix.pig

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun scrollToCustomThemeRow(
    themeListState: LazyListState,
    customRowIndex: Int,
    customOptionsExpanded: MutableState<Boolean>
) {
    if (customOptionsExpanded.value) {
        delay(120)
    } else {
        return
    }
    themeListState.animateScrollToItem(customRowIndex)
}
