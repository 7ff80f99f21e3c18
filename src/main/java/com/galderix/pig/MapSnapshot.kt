/*
 * Pairs a map bitmap with its DesktopLocation.
 */
package com.galderix.pig

import androidx.compose.ui.graphics.ImageBitmap

internal data class MapSnapshot(
    val bitmap: ImageBitmap,
    val location: DesktopLocation,
)
