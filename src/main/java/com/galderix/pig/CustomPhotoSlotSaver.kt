package com.galderix.pig

import androidx.compose.runtime.MutableState

/**
 * Holds the slot, selection, background and board-theme states so that saving a URI into a slot is
 * an (Int, String) -> Unit callback.
 */
private class CustomPhotoSlotSaver(
    private val customPhotoSlotUris: MutableState<List<String>>,
    private val selectedCustomPhotoSlot: MutableState<Int?>,
    private val selectedBackground: MutableState<PigBackground>,
    private val selectedBoardTheme: MutableState<PigBoardTheme>,
) : (Int, String) -> Unit {
    override fun invoke(slot: Int, uri: String) {
        saveCustomPhotoSlot(
            customPhotoSlotUris = customPhotoSlotUris,
            selectedCustomPhotoSlot = selectedCustomPhotoSlot,
            selectedBackground = selectedBackground,
            selectedBoardTheme = selectedBoardTheme,
            slot = slot,
            uri = uri,
        )
    }
}
