package com.galderix.pig

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * remember keeps one controller across recompositions of the calling composition.
 */
@Composable
fun rememberPigShareController(): PigShareController = remember { DesktopPigShareController() }
