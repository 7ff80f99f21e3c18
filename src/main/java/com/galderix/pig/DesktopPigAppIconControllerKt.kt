package com.galderix.pig

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * A single shared object is remembered, so every composition sees the same controller.
 */
@Composable
internal fun rememberPigAppIconController(): PigAppIconController =
    remember { DesktopPigAppIconController }
