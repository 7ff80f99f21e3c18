/*
 * Clamps a volume into 0..1; NaN or infinite input yields gain 0.
 */
package com.galderix.pig

fun pigSoundGain(volume: Float): Float =
    if (volume.isFinite()) volume.coerceIn(0f, 1f) else 0f
