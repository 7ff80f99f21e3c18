/*
 * Declares a callback hook for choosing a photo for a numbered slot.
 */
package com.galderix.pig

internal interface PigCustomPhotoSlotController {
    fun choosePhoto(slotIndex: Int, onPhotoChosen: (String) -> Unit)
}
