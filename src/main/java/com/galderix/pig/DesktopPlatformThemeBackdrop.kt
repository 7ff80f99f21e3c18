/*
 * Draws full-screen backgrounds for three board themes and fetches the data behind them: a radar
 * loop image, a map stitched from OpenStreetMap tiles around the desktop location, and a live
 * camera feed. PlatformThemeBackdrop picks one composable by theme. Each composable starts a
 * LaunchedEffect that does its blocking work on Dispatchers.IO and stores either a result or an
 * error summary in remembered state, which the UI then draws. Map tiles are read from a file cache
 * before any network request. The camera loop opens the device once, polls frames until the effect
 * ends, and then closes it.
 */
package com.galderix.pig

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.github.sarxos.webcam.Webcam
import java.awt.Color as AwtColor
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.net.URL
import java.util.Locale
import javax.imageio.ImageIO
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.tan
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import org.jetbrains.compose.resources.painterResource
import pig.ui.generated.resources.Res
import pig.ui.generated.resources.see_through_unavailable_dark
import pig.ui.generated.resources.see_through_unavailable_light

/**
 * Always added as the last candidate in loadRadarSnapshot, after any local station loop.
 */
private const val NationalRadarURL = "https://radar.weather.gov/ridge/standard/CONUS-LARGE_loop.gif"
/**
 * createMapBitmap also uses MapZoom + 8 as its per-pixel zoom, so at 12 the pixel grid is 2^20 =
 * 1,048,576 pixels wide.
 */
private const val MapZoom = 12
private const val MapTileSize = 256
/**
 * Width and height of the map in tiles; with 256-pixel tiles the bitmap is 768 x 768.
 */
private const val MapTilesAcross = 3
/**
 * Seven days: 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms. Cached tiles younger than this are read
 * from disk.
 */
private const val MapTileCacheMillis = 7L * 24L * 60L * 60L * 1000L

@Composable
fun PlatformThemeBackdrop(
    theme: PigBoardTheme,
    isDark: Boolean = false,
    recenterRequest: Int = 0,
    modifier: Modifier = Modifier,
) {
    // Any other theme emits no content.
    when (theme) {
        PigBoardTheme.LiveRadar -> LiveRadarBackdrop(modifier = modifier)
        PigBoardTheme.SeeThrough -> SeeThroughCameraBackdrop(isDark = isDark, modifier = modifier)
        PigBoardTheme.Maps -> MapsBackdrop(isDark = isDark, recenterRequest = recenterRequest, modifier = modifier)
        else -> Unit
    }
}

@Composable
private fun LiveRadarBackdrop(modifier: Modifier) {
    var snapshot by remember { mutableStateOf<RadarSnapshot?>(null) }
    var errorText by remember { mutableStateOf<String?>(null) }

    // Keyed on Unit, so the radar is fetched once each time this composable enters composition and
    // is not refreshed while it stays.
    LaunchedEffect(Unit) {
        errorText = null
        val result = withContext(Dispatchers.IO) {
            loadLiveRadarResult()
        }
        // A success sets the snapshot and clears the error, because exceptionOrNull is then null.
        // A failure does the reverse.
        snapshot = result.getOrNull()
        errorText = result.exceptionOrNull()?.summary()
    }

    Box(
        modifier = modifier.background(Color(0xFF07131F)),
        contentAlignment = Alignment.Center,
    ) {
        // Copied to a local so the null check smart-casts, which the delegated state property does
        // not allow.
        val radar = snapshot
        if (radar != null) {
            Image(
                bitmap = radar.bitmap,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
            Text(
                text = radar.label,
                color = Color.White,
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(14.dp)
                    .background(Color.Black.copy(alpha = 0.46f), RoundedCornerShape(12.dp))
                    .padding(horizontal = 10.dp, vertical = 6.dp),
            )
        }
        // A failure also sets snapshot to null, so this message shows alone on the dark
        // background.
        errorText?.let { error ->
            Text("Live radar is temporarily unavailable: $error", color = Color.White)
        }
    }
}

@Composable
private fun MapsBackdrop(isDark: Boolean, recenterRequest: Int, modifier: Modifier) {
    var snapshot by remember { mutableStateOf<MapSnapshot?>(null) }
    var errorText by remember { mutableStateOf<String?>(null) }

    // Keyed on recenterRequest, so each new request value cancels the running load and starts
    // another.
    LaunchedEffect(recenterRequest) {
        errorText = null
        val result = withContext(Dispatchers.IO) {
            // Only a positive request forces the location to be resolved again. The first load with
            // 0 can reuse the stored location.
            loadMapsResult(recenterRequest)
        }
        // The previous map stays visible while a recenter loads, because snapshot is only replaced
        // when the new result arrives.
        snapshot = result.getOrNull()
        errorText = result.exceptionOrNull()?.summary()
    }

    // The light fallback equals the fill 215, 228, 209 that createMapBitmap paints under missing
    // tiles (0xD7, 0xE4, 0xD1).
    val fallback = if (isDark) Color(0xFF1D2E2F) else Color(0xFFD7E4D1)
    Box(
        modifier = modifier.background(fallback),
        contentAlignment = Alignment.Center,
    ) {
        val current = snapshot
        if (current != null) {
            Image(
                bitmap = current.bitmap,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
            // Location marker at the center of the map
            Canvas(modifier = Modifier.fillMaxSize()) {
                // The canvas centre is the location because createMapBitmap centres it in a square
                // bitmap, and ContentScale.Crop keeps that centre.
                val center = Offset(size.width / 2f, size.height / 2f)
                // A white ring, a blue disc and a white dot. The radii are raw pixels, not dp, so
                // the marker does not scale with screen density.
                drawCircle(Color.White.copy(alpha = 0.9f), radius = 17f, center = center, style = Stroke(5f))
                drawCircle(Color(0xFF176EE0), radius = 11f, center = center)
                drawCircle(Color.White, radius = 4f, center = center)
            }
            Text(
                text = current.location.label,
                color = Color.White,
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(14.dp)
                    .background(Color.Black.copy(alpha = 0.46f), RoundedCornerShape(12.dp))
                    .padding(horizontal = 10.dp, vertical = 6.dp),
            )
            // Attribution for the tile images drawn above.
            Text(
                text = "© OpenStreetMap contributors",
                color = Color.White,
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(12.dp)
                    .background(Color.Black.copy(alpha = 0.42f), RoundedCornerShape(10.dp))
                    .padding(horizontal = 8.dp, vertical = 4.dp),
            )
        }
        errorText?.let { error ->
            Text("Map location is temporarily unavailable: $error", color = Color.White)
        }
    }
}

/**
 * Tries an ordered list of loop images and returns the first one that downloads and decodes. The
 * local NWS station comes first, if one is found, and the national loop second. The station lookup
 * runs only for a US location with coordinates, and a lookup failure just drops that candidate. If
 * every candidate fails, the last error is thrown, so a national failure is what the caller sees.
 */
internal fun loadRadarSnapshot(): RadarSnapshot {
    val location = resolveDesktopLocation()
    val locationStation = location
        .takeIf { it.hasCoordinates && it.countryCode == "US" }
        ?.let { runCatching { resolveNwsRadarStation(it) }.getOrNull() }
    val candidates = buildList {
        locationStation?.let { station ->
            add(
                RadarCandidate(
                    url = "https://radar.weather.gov/ridge/standard/${station}_loop.gif",
                    label = "${location.label} radar ($station)",
                ),
            )
        }
        add(RadarCandidate(NationalRadarURL, "National radar"))
    }

    // This is thrown only if the list were empty, which cannot happen because the national entry
    // is always added.
    var lastError: Throwable = IllegalArgumentException("No radar image URLs")
    for (candidate in candidates) {
        try {
            val bytes = URL(candidate.url).readDesktopBytes(
                userAgent = pigDesktopUserAgent("Live Radar"),
                accept = "image/gif,image/*;q=0.9,*/*;q=0.2",
                maxBytes = 12_000_000,
            )
            // Returning inside the loop stops at the first success. A decode failure raises
            // through error() and moves on to the next candidate, just like a download failure.
            return RadarSnapshot(
                bitmap = decodeDesktopImageBitmap(bytes) ?: error("Radar image could not be decoded"),
                label = candidate.label,
            )
        } catch (error: Throwable) {
            lastError = error
        }
    }
    throw lastError
}

/**
 * Reads properties.radarStation from the NWS points response for these coordinates. A missing or
 * blank value is an error, which loadRadarSnapshot turns into no station.
 */
private fun resolveNwsRadarStation(location: DesktopLocation): String {
    val latitude = location.latitude ?: error("Location latitude unavailable")
    val longitude = location.longitude ?: error("Location longitude unavailable")
    // Four decimals in the US locale always use a dot, e.g. 40.5 and -75.25 become
    // 40.5000,-75.2500.
    val pointUrl = "https://api.weather.gov/points/${latitude.coordinateText()},${longitude.coordinateText()}"
    val root = URL(pointUrl).readDesktopString(
        userAgent = pigDesktopUserAgent("NWS Radar Station"),
        accept = "application/geo+json,application/json",
    ).desktopJsonObject()
    val properties = root.desktopObjectValue("properties")
    return properties.desktopStringValue("radarStation")?.takeIf { it.isNotBlank() }
        ?: error("NWS radar station unavailable")
}

/**
 * Passes forceRefresh on to location resolution. If a coordinate is missing, it fails with the
 * location's own error text, or with a generic one when that is null.
 */
internal fun loadMapSnapshot(forceRefresh: Boolean): MapSnapshot {
    val location = resolveDesktopLocation(forceRefresh = forceRefresh)
    val latitude = location.latitude ?: error(location.error ?: "Location latitude unavailable")
    val longitude = location.longitude ?: error(location.error ?: "Location longitude unavailable")
    return MapSnapshot(
        bitmap = createMapBitmap(latitude, longitude),
        location = location,
    )
}

private fun createMapBitmap(latitude: Double, longitude: Double): ImageBitmap {
    // Eight zoom levels deeper a tile is one pixel of a MapZoom tile (256 = 2^8), so these are
    // the location's pixel coordinates.
    val pixelX = longitudeToTileX(longitude, MapZoom + 8)
    val pixelY = latitudeToTileY(latitude, MapZoom + 8)
    // Integer division gives the tile that holds the location, and % gives the offset inside it.
    // For example, pixelX 300,000 is tile 1171 (1171 * 256 = 299,776) at offset 224.
    val centerTileX = pixelX / MapTileSize
    val centerTileY = pixelY / MapTileSize
    // 3 tiles of 256 px gives a 768 x 768 image. The tiles are shifted so the location itself,
    // not its tile's centre, lies at 384, 384 under the marker; one more column and row fill the
    // side the shift uncovers.
    val mapSize = MapTilesAcross * MapTileSize
    // An offset of 224 gives shiftX = 128 - 224 = -96. The centre tile's left edge then sits at
    // 256 - 96 = 160, and the location at 160 + 224 = 384. Shifts range from -127 to 128.
    val shiftX = MapTileSize / 2 - pixelX % MapTileSize
    val shiftY = MapTileSize / 2 - pixelY % MapTileSize
    val output = BufferedImage(mapSize, mapSize, BufferedImage.TYPE_INT_ARGB)
    val graphics = output.createGraphics()
    try {
        graphics.color = AwtColor(215, 228, 209)
        graphics.fillRect(0, 0, output.width, output.height)
        // 4096 tiles per axis at zoom 12.
        val tileCount = 1 shl MapZoom
        // A 5 x 5 grid is considered, but the bounds check skips tiles wholly outside the canvas.
        // Because each shift is under a full tile, only 3 or 4 columns and rows remain, which
        // means 9 to 16 fetches.
        for (row in -2..2) {
            for (column in -2..2) {
                val left = (column + 1) * MapTileSize + shiftX
                val top = (row + 1) * MapTileSize + shiftY
                if (left <= -MapTileSize || left >= mapSize || top <= -MapTileSize || top >= mapSize) continue
                // Columns wrap across the antimeridian, so -1 becomes 4095. Rows are clamped at
                // the poles, so the edge row repeats instead of wrapping.
                val tileX = wrapTile(centerTileX + column, tileCount)
                val tileY = (centerTileY + row).coerceIn(0, tileCount - 1)
                // Tiles are fetched one at a time on the calling thread. A download error fails
                // the whole map, while bytes ImageIO cannot read leave that square in the fill
                // colour.
                val tileBytes = readMapTileBytes(MapZoom, tileX, tileY)
                val image = ImageIO.read(ByteArrayInputStream(tileBytes)) ?: continue
                graphics.drawImage(
                    image,
                    left,
                    top,
                    null,
                )
            }
        }
    } finally {
        // Runs even when a tile read throws, so the Graphics2D is always released.
        graphics.dispose()
    }

    // The AWT image is encoded as PNG and handed to the shared decoder to get an ImageBitmap.
    val buffer = ByteArrayOutputStream()
    ImageIO.write(output, "png", buffer)
    return decodeDesktopImageBitmap(buffer.toByteArray()) ?: error("Map image could not be decoded")
}

/**
 * Cache files are named zoom-x-y.png in the map-tiles cache directory. An absent or expired file
 * leads to a download with a 1,500,000-byte maxBytes.
 */
private fun readMapTileBytes(zoom: Int, x: Int, y: Int): ByteArray {
    val cacheFile = desktopPigCacheDirectory("map-tiles").resolve("$zoom-$x-$y.png")
    // Reuse cached tiles until they expire
    if (cacheFile.isFile && System.currentTimeMillis() - cacheFile.lastModified() < MapTileCacheMillis) {
        return cacheFile.readBytes()
    }

    val bytes = URL("https://tile.openstreetmap.org/$zoom/$x/$y.png").readDesktopBytes(
        userAgent = pigDesktopUserAgent("Maps Board Theme"),
        accept = "image/png,image/*;q=0.9,*/*;q=0.2",
        maxBytes = 1_500_000,
    )
    // A failed cache write is ignored. The tile is still returned and will simply be downloaded
    // again next time.
    runCatching { cacheFile.writeBytes(bytes) }
    return bytes
}

@Composable
private fun SeeThroughCameraBackdrop(isDark: Boolean, modifier: Modifier) {
    var cameraFrame by remember { mutableStateOf<ImageBitmap?>(null) }
    var cameraStatus by remember { mutableStateOf("Looking for a camera...") }

    // Runs once. Leaving composition cancels the polling loop, and the finally block then closes
    // the camera.
    LaunchedEffect(Unit) {
        // NonCancellable hands back a camera opened while the effect was cancelled, so the finally
        // block below closes it.
        val webcam = withContext(NonCancellable + Dispatchers.IO) {
            openDefaultWebcamResult()
        }.getOrElse { error ->
            cameraStatus = "Camera not available: ${error.summary()}"
            // An error records the status and yields null, and the elvis below then returns. No
            // polling starts, and the unavailable backdrop shows the message.
            null
        } ?: return@LaunchedEffect

        cameraStatus = "Camera active"
        try {
            // Waits 125 ms after each grab, so at most about 8 frames a second. A null frame keeps
            // the previous one on screen.
            while (isActive) {
                val frame = withContext(Dispatchers.IO) {
                    grabWebcamFrame(webcam)
                }
                if (frame != null) {
                    cameraFrame = frame
                }
                delay(125L)
            }
        } finally {
            // A cancelled effect still closes the camera: withContext would otherwise throw first.
            withContext(NonCancellable + Dispatchers.IO) {
                closeWebcamResult(webcam)
            }
        }
    }

    val frame = cameraFrame
    // Until the first frame arrives, including while the camera is opening or after it failed, the
    // unavailable backdrop shows the status text.
    if (frame != null) {
        Box(
            modifier = modifier.background(Color.Black),
            contentAlignment = Alignment.TopStart,
        ) {
            Image(
                bitmap = frame,
                contentDescription = null,
                // Mirror the feed horizontally
                modifier = Modifier
                    .fillMaxSize()
                    .graphicsLayer { scaleX = -1f },
                contentScale = ContentScale.Crop,
            )
            Canvas(modifier = Modifier.fillMaxSize()) {
                // Darkens the top and bottom edges, so the bottom-end label sits on a darker band.
                drawRect(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            Color.Black.copy(alpha = 0.18f),
                            Color.Transparent,
                            Color.Black.copy(alpha = 0.26f),
                        ),
                    ),
                )
            }
            CameraStatusLabel(
                title = "Camera View",
                subtitle = cameraStatus,
                modifier = Modifier.align(Alignment.BottomEnd),
            )
        }
    } else {
        SeeThroughUnavailableBackdrop(
            isDark = isDark,
            status = cameraStatus,
            modifier = modifier,
        )
    }
}

@Composable
private fun SeeThroughUnavailableBackdrop(isDark: Boolean, status: String, modifier: Modifier) {
    Box(
        modifier = modifier.background(if (isDark) Color(0xFF061114) else Color(0xFFBFD5D8)),
        contentAlignment = Alignment.TopStart,
    ) {
        Image(
            painter = painterResource(
                if (isDark) Res.drawable.see_through_unavailable_dark else Res.drawable.see_through_unavailable_light,
            ),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer {
                    scaleX = 1.08f
                    scaleY = 1.08f
                },
            contentScale = ContentScale.Crop,
        )
        Canvas(modifier = Modifier.fillMaxSize()) {
            drawRect(
                brush = Brush.verticalGradient(
                    colors = listOf(
                        Color.Black.copy(alpha = if (isDark) 0.28f else 0.10f),
                        Color.Transparent,
                        Color.Black.copy(alpha = if (isDark) 0.36f else 0.18f),
                    ),
                ),
            )

            // For example, a 1000 x 1000 canvas gets a 460 x 360 frame at 270, 320, with a ring of
            // radius 0.18 * 360 = 64.8 in its centre.
            val frameWidth = size.width * 0.46f
            val frameHeight = size.height * 0.36f
            val frameLeft = (size.width - frameWidth) / 2f
            val frameTop = (size.height - frameHeight) / 2f
            // The dark variant uses lower stroke alpha than the light one.
            val alphaStrong = if (isDark) 0.24f else 0.34f
            val alphaSoft = if (isDark) 0.20f else 0.28f

            drawRoundRect(
                color = Color.White.copy(alpha = alphaStrong),
                topLeft = Offset(frameLeft, frameTop),
                size = Size(frameWidth, frameHeight),
                cornerRadius = CornerRadius(30f, 30f),
                style = Stroke(width = 6f),
            )
            val targetRadius = minOf(frameWidth, frameHeight) * 0.18f
            drawCircle(
                color = Color.White.copy(alpha = alphaSoft),
                radius = targetRadius,
                center = Offset(size.width / 2f, size.height / 2f),
                style = Stroke(width = 5f),
            )
        }
        CameraStatusLabel(
            title = "Camera View",
            subtitle = status,
            modifier = Modifier.align(Alignment.BottomEnd),
        )
    }
}

@Composable
private fun CameraStatusLabel(title: String, subtitle: String, modifier: Modifier = Modifier) {
    // The outer padding insets the card from the corner, and the inner padding insets the text
    // from the card's rounded background.
    Column(
        modifier = modifier
            .padding(18.dp)
            .background(Color.Black.copy(alpha = 0.42f), RoundedCornerShape(16.dp))
            .padding(horizontal = 14.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.End,
    ) {
        Text(
            text = title,
            color = Color.White,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.End,
        )
        Text(
            text = subtitle,
            color = Color.White.copy(alpha = 0.82f),
            textAlign = TextAlign.End,
        )
    }
}

/**
 * The view size is chosen by largest pixel area and set before open(). If setting it fails, the
 * error is ignored and the camera opens at its current size. A false result from open() becomes an
 * IllegalStateException.
 */
internal fun openDefaultWebcam(): Webcam {
    val webcam = Webcam.getDefault() ?: error("No built-in camera found")
    // Prefer the largest supported resolution
    webcam.viewSizes.maxByOrNull { it.width * it.height }?.let { size ->
        runCatching { webcam.setViewSize(size) }
    }
    check(webcam.open()) { "Camera could not be opened" }
    return webcam
}

/**
 * Encodes the image as JPEG and decodes those bytes with the shared helper. A null result comes
 * from that helper.
 */
internal fun BufferedImage.toDesktopImageBitmap(): ImageBitmap? {
    val buffer = ByteArrayOutputStream()
    ImageIO.write(this, "jpg", buffer)
    return decodeDesktopImageBitmap(buffer.toByteArray())
}

/**
 * Web Mercator x maps longitude -180..180 linearly onto 0..2^zoom. At zoom 20, longitude 0 gives
 * floor(0.5 * 1,048,576) = 524,288, and 180 would give 2^zoom, which is clamped to 2^zoom - 1.
 */
private fun longitudeToTileX(longitude: Double, zoom: Int): Int {
    val tileCount = 1 shl zoom
    val value = floor((longitude + 180.0) / 360.0 * tileCount).toInt()
    return value.coerceIn(0, tileCount - 1)
}

private fun latitudeToTileY(latitude: Double, zoom: Int): Int {
    val tileCount = 1 shl zoom
    // 85.05112878 is the Web Mercator latitude limit, where y reaches 0 or 2^zoom. Clamping to it
    // keeps tan and ln finite near the poles.
    val clampedLatitude = latitude.coerceIn(-85.05112878, 85.05112878)
    val latitudeRadians = Math.toRadians(clampedLatitude)
    // At latitude 0, tan 0 + 1/cos 0 = 1 and ln 1 = 0, so y = 2^zoom / 2. Northern latitudes give
    // smaller y.
    val value = floor(
        (1.0 - ln(tan(latitudeRadians) + 1.0 / cos(latitudeRadians)) / PI) / 2.0 * tileCount,
    ).toInt()
    return value.coerceIn(0, tileCount - 1)
}

/**
 * Kotlin's % keeps the sign, so adding tileCount and taking % again brings negatives into range:
 * -1 with 4096 gives 4095.
 */
private fun wrapTile(value: Int, tileCount: Int): Int = ((value % tileCount) + tileCount) % tileCount

private fun Double.coordinateText(): String = String.format(Locale.US, "%.4f", this)

/**
 * Uses a non-blank message if there is one, otherwise the simple class name, which is empty for an
 * anonymous class.
 */
private fun Throwable.summary(): String = message?.takeIf { it.isNotBlank() } ?: this::class.simpleName.orEmpty()
