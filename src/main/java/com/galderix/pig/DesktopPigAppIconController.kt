package com.galderix.pig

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
