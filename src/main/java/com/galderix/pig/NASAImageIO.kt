package com.galderix.pig

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.nio.file.AtomicMoveNotSupportedException
import java.nio.file.Files
import java.nio.file.StandardCopyOption

/**
 * Read a response stream, failing as soon as it exceeds maxBytes.
 */
internal fun readBoundedNASAStream(stream: InputStream, maxBytes: Int): ByteArray {
    // Excluding Int.MAX_VALUE keeps maxBytes - total + 1 from overflowing.
    require(maxBytes > 0 && maxBytes < Int.MAX_VALUE)
    val output = ByteArrayOutputStream()
    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
    var total = 0
    while (true) {
        // Asking for at most one byte past the remaining budget detects overflow early: with
        // maxBytes 10 and total 8, want is 3, and reading all 3 makes total 11 and fails.
        val want = minOf(buffer.size, maxBytes - total + 1)
        val read = stream.read(buffer, 0, want)
        if (read < 0) return output.toByteArray()
        total += read
        if (total > maxBytes) throw IllegalArgumentException("NASA response exceeds download limit")
        output.write(buffer, 0, read)
    }
}

/**
 * Atomically replace the image cache only after the downloaded byte array and
 * then the written temporary file both validate. On failure the existing cache
 * file is left untouched.
 */
internal fun replaceNASAImageCache(file: File, bytes: ByteArray, validate: (ByteArray) -> Boolean) {
    if (!validate(bytes)) throw IllegalArgumentException("Downloaded APOD image could not be decoded")
    val parent = file.absoluteFile.parentFile
    if (!parent.isDirectory && !parent.mkdirs()) throw IllegalStateException("Cannot create NASA cache directory")

    // Creating the temporary file beside the target keeps the move on one file system, where an
    // atomic rename is possible.
    val temporary = File.createTempFile("pig-apod-", ".tmp", parent)
    try {
        FileOutputStream(temporary).use { it.write(bytes) }
        if (!validate(temporary.readBytes())) throw IllegalArgumentException("Stored APOD image could not be decoded")
        try {
            Files.move(
                temporary.toPath(),
                file.toPath(),
                StandardCopyOption.ATOMIC_MOVE,
                StandardCopyOption.REPLACE_EXISTING
            )
        } catch (_: AtomicMoveNotSupportedException) {
            // No non-atomic fallback: the previous cache file stays in place.
            throw IllegalStateException("Atomic image-cache replacement is unavailable")
        }
    } finally {
        // After a successful move the temporary path no longer exists, so this only removes a
        // leftover file on failure.
        temporary.delete()
    }
}
