/*
 * Carries roll, pitch and an active flag, which default to zero and inactive.
 */
package com.galderix.pig

data class BackgroundParallaxMotion(
    val normalizedRoll: Float = 0f,
    val normalizedPitch: Float = 0f,
    val isActive: Boolean = false
)
