/*
 * Opens the default webcam, which may be null, and captures any exception as a failed Result.
 */
package com.galderix.pig

import com.github.sarxos.webcam.Webcam
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.openDefaultWebcamResult(): Result<Webcam?> =
    runCatching { openDefaultWebcam() }
