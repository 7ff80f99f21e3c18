/*
 * Lists the System, Light and Dark choices, each with a display label.
 */
package com.galderix.pig

enum class AppAppearance(val label: String) {
    System("System"), Light("Light"), Dark("Dark")
}
