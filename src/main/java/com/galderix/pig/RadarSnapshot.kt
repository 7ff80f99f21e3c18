package com.galderix.pig

import androidx.compose.ui.graphics.ImageBitmap

/**
 * Keeps each bitmap paired with its label.
 */
internal data class RadarSnapshot(
    val bitmap: ImageBitmap,
    val label: String,
)
