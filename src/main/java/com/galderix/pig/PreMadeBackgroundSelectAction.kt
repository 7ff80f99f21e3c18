/*
 * Binds one background to the selection callback, so that invoking this no-argument action reports
 * that background.
 */
package com.galderix.pig

internal class PreMadeBackgroundSelectAction(
    private val onBackgroundSelected: (PigBackground) -> Unit,
    private val background: PigBackground
) : () -> Unit {
    override fun invoke() {
        onBackgroundSelected(background)
    }
}
