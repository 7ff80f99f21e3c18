/*
 * Closes the webcam and returns its boolean outcome, or any thrown exception, as a Result.
 */
package com.galderix.pig

import com.github.sarxos.webcam.Webcam
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.closeWebcamResult(webcam: Webcam): Result<Boolean> =
    runCatching { webcam.close() }
