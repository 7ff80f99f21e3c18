// Webcam stand-in for PIG (a stand-in for a camera, not a device driver): a webcam-capture
// WebcamDriver with one device whose frames change over time (a moving bar and a frame counter).
// Install it with Webcam.setDriver(StandInWebcamDriver()) before the program asks for a camera.
package com.galderix.pig.stubs

import com.github.sarxos.webcam.WebcamDevice
import com.github.sarxos.webcam.WebcamDriver
import java.awt.Dimension
import java.awt.image.BufferedImage
import java.util.concurrent.atomic.AtomicLong

class StandInWebcamDriver : WebcamDriver {
    private val devices: List<WebcamDevice> = listOf(StandInWebcamDevice())

    override fun getDevices(): List<WebcamDevice> = devices

    override fun isThreadSafe(): Boolean = false
}

class StandInWebcamDevice : WebcamDevice {
    private val sizes = arrayOf(Dimension(320, 240), Dimension(640, 480))
    private val frames = AtomicLong()
    @Volatile private var size = sizes[0]
    @Volatile private var open = false

    /** Per process: webcam-capture locks a camera by name across processes, and each program gets its own. */
    override fun getName(): String = "PIG stand-in camera ${ProcessHandle.current().pid()}"
    override fun getResolutions(): Array<Dimension> = sizes.clone()
    override fun getResolution(): Dimension = size
    override fun setResolution(resolution: Dimension) {
        check(!open) { "Resolution cannot change while the camera is open" }
        size = sizes.first { it == resolution }
    }

    /** A new frame per call while open; null when closed, as a real device gives nothing then. */
    override fun getImage(): BufferedImage? =
        if (!open) null else StandInArt.cameraFrame(size.width, size.height, frames.incrementAndGet(), System.currentTimeMillis())

    override fun open() { open = true }
    override fun close() { open = false }
    override fun dispose() { open = false }
    override fun isOpen(): Boolean = open
}
