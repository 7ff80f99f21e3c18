package com.galderix.pig

/**
 * urls may hold several entries or none.
 */
internal data class ResolvedNASAAPOD(
    val date: String,
    val mediaType: String,
    val urls: List<String>,
    val loadPath: String,
)
