/*
 * Lets the user pick a JPEG, PNG or WebP image with a native AWT load dialog and passes the chosen
 * file to the callback as a file URI string.
 */
package com.galderix.pig

import java.awt.FileDialog
import java.io.File

internal class DesktopPigCustomPhotoSlotController : PigCustomPhotoSlotController {
    override fun choosePhoto(slotIndex: Int, onPhotoChosen: (String) -> Unit) {
        val chooser = FileDialog(null as java.awt.Frame?, "Choose Custom Photo", FileDialog.LOAD).apply {
            setFilenameFilter { _, name ->
                name.endsWith(".jpg", ignoreCase = true) ||
                    name.endsWith(".jpeg", ignoreCase = true) ||
                    name.endsWith(".png", ignoreCase = true) ||
                    name.endsWith(".webp", ignoreCase = true)
            }
        }

        // Showing a load dialog blocks until the user closes it, so the fields read below hold the
        // final choice.
        chooser.isVisible = true

        // Cancelling leaves these null, and then the callback is never invoked.
        val directory = chooser.directory ?: return
        val filename = chooser.file ?: return
        onPhotoChosen(File(directory, filename).toURI().toString())
    }
}
