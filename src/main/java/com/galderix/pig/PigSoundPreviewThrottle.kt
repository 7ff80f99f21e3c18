/*
 * Lets a preview sound through only when at least 60 ms of monotonic time have passed since the
 * last one it allowed.
 */
package com.galderix.pig

import kotlin.time.TimeSource

class PigSoundPreviewThrottle(
    private val elapsedMillis: () -> Long = TimeSource.Monotonic.markNow().let { origin ->
        { origin.elapsedNow().inWholeMilliseconds }
    }
) {
    private var lastPreview: Long? = null
    fun shouldPlay(): Boolean {
        val now = elapsedMillis()
        val last = lastPreview
        // Rejected calls leave lastPreview unchanged, so calls every 50 ms pass at 0, 100, 200.
        if (last != null && now - last < 60) return false
        lastPreview = now
        return true
    }
}
