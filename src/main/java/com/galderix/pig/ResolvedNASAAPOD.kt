package com.galderix.pig

/**
 * Private to this file; urls may hold several entries or none.
 */
private data class ResolvedNASAAPOD(
    val date: String,
    val mediaType: String,
    val urls: List<String>,
    val loadPath: String,
)
