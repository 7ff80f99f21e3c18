package com.galderix.pig

import androidx.compose.ui.graphics.ImageBitmap

/**
 * Private to this file; keeps each bitmap paired with its label.
 */
private data class RadarSnapshot(
    val bitmap: ImageBitmap,
    val label: String,
)
