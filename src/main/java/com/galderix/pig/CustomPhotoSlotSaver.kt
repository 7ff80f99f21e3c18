/*
 * Saves a photo URI into one of a fixed number of slots and then selects that slot. The class
 * captures the four state holders so the save can be passed as a two-argument callback.
 */
package com.galderix.pig

import androidx.compose.runtime.MutableState

internal class CustomPhotoSlotSaver(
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

/**
 * Stores the photo in its slot and then selects that slot.
 */
internal fun saveCustomPhotoSlot(
    customPhotoSlotUris: MutableState<List<String>>,
    selectedCustomPhotoSlot: MutableState<Int?>,
    selectedBackground: MutableState<PigBackground>,
    selectedBoardTheme: MutableState<PigBoardTheme>,
    slot: Int,
    uri: String,
) {
    // An out-of-range slot is ignored, so nothing is stored or selected.
    if (slot !in 0 until CustomPhotoSlotCount) return
    // This rebuilds the list at exactly CustomPhotoSlotCount entries and pads missing ones with
    // blanks. For example, with a count of 3, the stored list [a] and slot 2 become [a, "", uri].
    customPhotoSlotUris.value = List(CustomPhotoSlotCount) { index ->
        if (index == slot) uri else customPhotoSlotUris.value.getOrElse(index) { "" }
    }
    // Selection must come after the write because it skips slots whose entry is blank.
    selectCustomPhotoSlot(
        customPhotoSlotUris = customPhotoSlotUris,
        selectedCustomPhotoSlot = selectedCustomPhotoSlot,
        selectedBackground = selectedBackground,
        selectedBoardTheme = selectedBoardTheme,
        slot = slot,
    )
}
