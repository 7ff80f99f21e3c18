package com.galderix.pig

import androidx.compose.runtime.MutableState

/**
 * Holds the four states so that selecting a slot becomes a plain (Int) -> Unit callback passing
 * them to selectCustomPhotoSlot.
 */
internal class CustomPhotoSlotSelector(
    private val customPhotoSlotUris: MutableState<List<String>>,
    private val selectedCustomPhotoSlot: MutableState<Int?>,
    private val selectedBackground: MutableState<PigBackground>,
    private val selectedBoardTheme: MutableState<PigBoardTheme>,
) : (Int) -> Unit {
    override fun invoke(slot: Int) {
        selectCustomPhotoSlot(
            customPhotoSlotUris = customPhotoSlotUris,
            selectedCustomPhotoSlot = selectedCustomPhotoSlot,
            selectedBackground = selectedBackground,
            selectedBoardTheme = selectedBoardTheme,
            slot = slot,
        )
    }
}

/**
 * Shows the slot's photo behind the board. The photo takes the place of the pre-made background,
 * which stays chosen for when no photo is selected, and only the Paper theme shows either.
 */
internal fun selectCustomPhotoSlot(
    customPhotoSlotUris: MutableState<List<String>>,
    selectedCustomPhotoSlot: MutableState<Int?>,
    @Suppress("UNUSED_PARAMETER") selectedBackground: MutableState<PigBackground>,
    selectedBoardTheme: MutableState<PigBoardTheme>,
    slot: Int,
) {
    // An empty slot has no photo to show, so the selection is left as it was.
    if (customPhotoSlotUris.value.getOrNull(slot).isNullOrBlank()) return
    selectedCustomPhotoSlot.value = slot
    selectedBoardTheme.value = PigBoardTheme.Paper
}
