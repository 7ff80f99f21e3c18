package com.galderix.pig

import androidx.compose.runtime.MutableState

/**
 * Holds the four states so that selecting a slot becomes a plain (Int) -> Unit callback passing
 * them to selectCustomPhotoSlot.
 */
private class CustomPhotoSlotSelector(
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
