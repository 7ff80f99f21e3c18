package com.galderix.pig

/**
 * Private to this file, so only code here can create one.
 */
private data class RadarCandidate(
    val url: String,
    val label: String,
)
