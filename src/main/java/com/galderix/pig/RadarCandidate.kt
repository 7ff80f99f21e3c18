package com.galderix.pig

/**
 * Internal, so only code in this module can create one.
 */
internal data class RadarCandidate(
    val url: String,
    val label: String,
)
