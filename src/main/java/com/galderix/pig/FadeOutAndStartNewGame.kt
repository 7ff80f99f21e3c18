/*
 * Suspends through a 160 ms fade of the caller's alpha, then clears the visible flag and starts
 * the new game.
 */
package com.galderix.pig

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState

/**
 * Short fade-out, then hides the celebration and calls [onNewGame].
 */
internal suspend fun fadeOutAndStartNewGame(
    contentAlpha: Animatable<Float, AnimationVector1D>,
    onNewGame: () -> Unit,
    visible: MutableState<Boolean>,
) {
    // If the coroutine is cancelled mid-fade, this throws, so the flag and callback are skipped.
    contentAlpha.animateTo(0f, tween(durationMillis = 160))
    visible.value = false
    onNewGame()
}
