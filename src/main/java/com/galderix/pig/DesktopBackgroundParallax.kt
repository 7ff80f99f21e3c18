/*
 * Keeps a single BackgroundParallaxMotion across recompositions through Compose remember.
 */
package com.galderix.pig

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberBackgroundParallaxMotion(enabled: Boolean): BackgroundParallaxMotion = remember {
    BackgroundParallaxMotion()
}
