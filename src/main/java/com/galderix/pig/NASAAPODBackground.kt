package com.galderix.pig

import androidx.compose.ui.graphics.ImageBitmap

/**
 * A ready-to-display snapshot of the NASA APOD background, together with the metadata
 * describing its date, source, media type, how it was loaded and any error.
 */
data class NASAAPODBackground(
    val bitmap: ImageBitmap?,
    val cachedDate: String,
    val sourceUrl: String,
    val mediaType: String,
    val loadPath: String,
    val error: String
)
