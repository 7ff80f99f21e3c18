/*
 * Describes one selectable background: its id, label, folder and drawable resource.
 */
package com.galderix.pig

import org.jetbrains.compose.resources.DrawableResource

data class PigBackground(
    val id: String,
    val label: String,
    val folder: BackgroundFolder,
    val resource: DrawableResource,
)
