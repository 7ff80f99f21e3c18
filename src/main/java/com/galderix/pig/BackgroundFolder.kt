/*
 * Lists three background folder choices, each paired with a display label.
 */
package com.galderix.pig

enum class BackgroundFolder(val label: String) {
    Paper("Paper"),
    Outside("Outside"),
    Artwork("Artwork")
}
