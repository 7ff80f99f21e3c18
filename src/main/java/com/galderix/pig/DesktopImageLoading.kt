/*
 * Decodes encoded image bytes or files into Compose bitmaps through Skia, fetches URL bodies with
 * an HTTP GET bounded by timeouts and a byte limit, and resolves named cache folders under the
 * user's home directory. The decode helpers return null on any failure, while the fetch helpers
 * throw.
 */
package com.galderix.pig

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.toComposeImageBitmap
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import org.jetbrains.skia.Image

fun decodeDesktopImageBitmap(bytes: ByteArray): ImageBitmap? =
    runCatching {
        Image.makeFromEncoded(bytes).toComposeImageBitmap()
    }.getOrNull()

fun decodeDesktopImageBitmap(file: File): ImageBitmap? {
    // A path that is missing, is a directory or is empty returns null before any bytes are read.
    val safeFile = file
        .takeIf { it.isFile && it.length() > 0 }
        ?: return null

    return runCatching {
        decodeDesktopImageBitmap(safeFile.readBytes())
    }.getOrNull()
}

fun URL.readDesktopBytes(
    userAgent: String,
    accept: String,
    maxBytes: Int,
    connectTimeoutMillis: Int = 15_000,
    readTimeoutMillis: Int = 20_000
): ByteArray {
    val connection = openConnection() as HttpURLConnection
    connection.connectTimeout = connectTimeoutMillis
    connection.readTimeout = readTimeoutMillis
    connection.requestMethod = "GET"
    connection.setRequestProperty("User-Agent", userAgent)
    connection.setRequestProperty("Accept", accept)
    try {
        val status = connection.responseCode
        // Any status outside 2xx throws before the body is read.
        if (status !in 200..299) {
            throw IllegalStateException("HTTP $status")
        }

        // The limit is checked only after the whole body has been read into memory.
        return connection.inputStream.use { it.readBytes() }.also { bytes ->
            require(bytes.size <= maxBytes) { "Response is too large" }
        }
    } finally {
        // Runs on both the success and the failure paths.
        connection.disconnect()
    }
}

/**
 * Caps the body at 2,000,000 bytes and decodes it as UTF-8.
 */
fun URL.readDesktopString(
    userAgent: String,
    accept: String = "application/json",
    connectTimeoutMillis: Int = 15_000,
    readTimeoutMillis: Int = 20_000
): String =
    readDesktopBytes(
        userAgent = userAgent,
        accept = accept,
        maxBytes = 2_000_000,
        connectTimeoutMillis = connectTimeoutMillis,
        readTimeoutMillis = readTimeoutMillis
    ).decodeToString()

/**
 * For the name avatars this returns <home>/.pig/avatars, creating it and any missing parent
 * folders.
 */
fun desktopPigCacheDirectory(name: String): File =
    File(System.getProperty("user.home"), ".pig/$name").apply { mkdirs() }
