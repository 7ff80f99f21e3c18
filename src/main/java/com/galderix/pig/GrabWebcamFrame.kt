/*
 * Grabs one webcam frame as an ImageBitmap, and yields null when there is no image or an exception
 * is thrown.
 */
package com.galderix.pig

import androidx.compose.ui.graphics.ImageBitmap
import com.github.sarxos.webcam.Webcam
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.grabWebcamFrame(webcam: Webcam): ImageBitmap? =
    runCatching { webcam.image?.toDesktopImageBitmap() }.getOrNull()
