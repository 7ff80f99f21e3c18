/*
 * Names seven settings routes with Root first; internal, so only this module sees them.
 */
package com.galderix.pig

internal enum class SettingsRoute {
    Root,
    HowToPlay,
    BoardThemes,
    Backgrounds,
    Multiplayer,
    Analytics,
    Hidden,
}
