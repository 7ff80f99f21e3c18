/*
 * Exposes the current icon and optional status text; select requests a change.
 */
package com.galderix.pig

interface PigAppIconController {
    val selectedIcon: PigAppIcon
    val statusMessage: String?

    fun select(icon: PigAppIcon)
}
