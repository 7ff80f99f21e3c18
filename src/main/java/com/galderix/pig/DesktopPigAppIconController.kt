package com.galderix.pig

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * selectedIcon always reports Default, whatever select receives.
 */
internal object DesktopPigAppIconController : PigAppIconController {
    override val selectedIcon: PigAppIcon = PigAppIcon.Default
    override val statusMessage: String = "$pigPlatformName uses the app icon packaged with the build."

    override fun select(icon: PigAppIcon) {
        // Desktop builds use the packaged app icon, so selection is a no-op.
    }
}

/**
 * A single shared object is remembered, so every composition sees the same controller.
 */
@Composable
internal fun rememberPigAppIconController(): PigAppIconController =
    remember { DesktopPigAppIconController }
