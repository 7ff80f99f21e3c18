/*
 * Shows custom photos on desktop. Both public composables hand off to one private loader, which
 * turns a file URI into a bitmap off the main thread. While it loads it shows a transparent box,
 * then the image, or a dark "Photo unavailable" box. desktopPhotoFile decides whether a URI names
 * a readable regular file before any decoding.
 */
package com.galderix.pig

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.net.URI

@Composable
internal fun rememberPigCustomPhotoSlotController(): PigCustomPhotoSlotController {
    // remember keeps one controller instance for this composition across recompositions.
    return remember { DesktopPigCustomPhotoSlotController() }
}

@Composable
fun CustomPhotoThumbnail(
    uri: String?,
    contentDescription: String?,
    modifier: Modifier,
) {
    DesktopPhotoImage(
        uri = uri,
        contentDescription = contentDescription,
        modifier = modifier,
        contentScale = ContentScale.Crop,
    )
}

@Composable
fun PlatformCustomPhotoBackdrop(
    uri: String,
    modifier: Modifier,
) {
    DesktopPhotoImage(
        uri = uri,
        contentDescription = null,
        modifier = modifier,
        contentScale = ContentScale.Crop,
    )
}

@Composable
private fun DesktopPhotoImage(
    uri: String?,
    contentDescription: String?,
    modifier: Modifier,
    contentScale: ContentScale,
) {
    // Keying on uri resets both states when the uri changes, so an old bitmap is never paired with
    // a new uri.
    var imageBitmap by remember(uri) { mutableStateOf<ImageBitmap?>(null) }
    var failed by remember(uri) { mutableStateOf(false) }

    // A new uri cancels the running load and starts a fresh one.
    LaunchedEffect(uri) {
        imageBitmap = null
        failed = false
        // A null uri leaves both states unset, so only the transparent box is shown.
        if (uri == null) return@LaunchedEffect

        imageBitmap = runCatching {
            withContext(Dispatchers.IO) {
                desktopPhotoFile(uri)?.let(::decodeDesktopImageBitmap)
            }
        }.onFailure {
            failed = true
        }.getOrNull()

        // A null result, meaning no usable file or no decoded image, counts as a failure just like
        // a thrown exception.
        if (imageBitmap == null) {
            failed = true
        }
    }

    val bitmap = imageBitmap
    if (bitmap != null) {
        Image(
            bitmap = bitmap,
            contentDescription = contentDescription,
            modifier = modifier,
            contentScale = contentScale,
        )
    } else if (failed) {
        Box(
            modifier = modifier.background(Color(0xFF111111)),
            contentAlignment = Alignment.Center,
        ) {
            Text(text = "Photo unavailable", color = Color.White)
        }
    } else {
        Box(modifier = modifier.background(Color.Transparent))
    }
}

internal fun desktopPhotoFile(uri: String): File? {
    // File(URI) throws for a URI that is not an absolute "file" URI, which yields null. takeIf
    // also drops paths that are missing or are directories.
    return runCatching { File(URI(uri)) }.getOrNull()?.takeIf { it.isFile }
}
