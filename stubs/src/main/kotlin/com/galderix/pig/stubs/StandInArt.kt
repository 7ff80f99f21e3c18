// Stand-in pictures for PIG's stand-in services and camera (a stand-in, not real imagery): APOD
// sky pictures, radar GIF loops, OSM-style tiles (a colour per tile plus its z/x/y) and camera
// frames, drawn with java.awt and a built-in 3x5 pixel font so no system fonts are needed.
package com.galderix.pig.stubs

import java.awt.Color
import java.awt.GradientPaint
import java.awt.Graphics2D
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.IIOImage
import javax.imageio.ImageIO
import javax.imageio.ImageTypeSpecifier
import javax.imageio.metadata.IIOMetadataNode
import kotlin.random.Random

object StandInArt {
    private const val Glyphs = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ/-:.()"
    private const val Bits =
        "111101101101111010110010010111111001111100111111001111001111101101111001001111100111001111" +
        "111100111101111111001001010010111101111101111111101111001111010101111101101110101110101110" +
        "011100100100011110101101101110111100110100111111100110100100011100101101011101101111101101" +
        "111010010010111001001001101010101101110101101100100100100111101111111101101110101101101101" +
        "010101101101010110101110100100010101101110011110101110101101011100010001110111010010010010" +
        "101101101101111101101101101010101101111111101101101010101101101101010010010111001010100111" +
        "001001010100100000000111000000000010000010000000000000000010010100100100010010001001001010"

    /** Draws [text] (upper-cased; unknown characters leave a gap) with cells of [scale] pixels. */
    fun drawText(g: Graphics2D, text: String, x: Int, y: Int, scale: Int) {
        text.uppercase().forEachIndexed { index, char ->
            val glyph = Glyphs.indexOf(char)
            if (glyph >= 0) for (bit in 0 until 15) {
                if (Bits[glyph * 15 + bit] == '1') {
                    g.fillRect(x + (index * 4 + bit % 3) * scale, y + bit / 3 * scale, scale, scale)
                }
            }
        }
    }

    fun textWidth(text: String, scale: Int) = text.length * 4 * scale - scale

    /** The fill colour of tile z/x/y (opaque RGB). */
    fun tileColor(z: Int, x: Int, y: Int): Int =
        Color.HSBtoRGB(((x * 37L + y * 101L + z * 7L) % 360) / 360f, 0.30f, 0.92f)

    fun tile(z: Int, x: Int, y: Int): ByteArray = encode(image(256, 256) { g ->
        g.color = Color(tileColor(z, x, y)); g.fillRect(0, 0, 256, 256)
        g.color = Color(0, 0, 0, 60); g.drawRect(0, 0, 255, 255)
        val label = "$z/$x/$y"
        val scale = if (textWidth(label, 3) < 220) 3 else 2
        g.color = Color(40, 48, 56); drawText(g, label, (256 - textWidth(label, scale)) / 2, 128 - 5 * scale / 2, scale)
    }, "png")

    /** A starry sky for [seed] with [label] at the bottom, as JPEG. */
    fun sky(seed: String, width: Int, height: Int, label: String): ByteArray = encode(image(width, height) { g ->
        val random = Random(seed.hashCode())
        g.paint = GradientPaint(0f, 0f, Color(8, 10, 40), width.toFloat(), height.toFloat(), Color(60, 16, 70))
        g.fillRect(0, 0, width, height)
        repeat(5) {
            g.color = Color(random.nextInt(80, 255), random.nextInt(40, 160), random.nextInt(120, 255), 40)
            val r = random.nextInt(height / 6, height / 2)
            g.fillOval(random.nextInt(width) - r, random.nextInt(height) - r, 2 * r, 2 * r)
        }
        repeat(width * height / 1500) {
            val bright = random.nextInt(150, 256)
            g.color = Color(bright, bright, (bright + 30).coerceAtMost(255))
            g.fillRect(random.nextInt(width), random.nextInt(height), 1 + random.nextInt(2), 1 + random.nextInt(2))
        }
        g.color = Color.WHITE; drawText(g, label, 16, height - 40, 4)
    }, "jpg")

    /**
     * An animated radar loop: echoes drift across [frames] frames. With [rings] the picture is one
     * site's scope; otherwise a national grid.
     */
    fun radarLoop(label: String, width: Int, height: Int, rings: Boolean, frames: Int = 6): ByteArray {
        val images = (0 until frames).map { frame ->
            image(width, height) { g ->
                val random = Random(label.hashCode())
                g.color = Color(7, 19, 31); g.fillRect(0, 0, width, height)
                g.color = Color(60, 90, 110)
                if (rings) for (r in 40..width / 2 step 40) g.drawOval(width / 2 - r, height / 2 - r, 2 * r, 2 * r)
                else for (x in 0 until width step 40) { g.drawLine(x, 0, x, height); g.drawLine(0, x, width, x) }
                repeat(14) {
                    val size = random.nextInt(8, 34)
                    g.color = listOf(Color(40, 200, 70), Color(240, 220, 40), Color(230, 60, 40))[random.nextInt(3)]
                    g.fillOval((random.nextInt(width) + frame * 6) % width, random.nextInt(height), size, size * 2 / 3)
                }
                g.color = Color.WHITE; drawText(g, "$label ${frame + 1}/$frames", 8, 8, 2)
            }
        }
        val writer = ImageIO.getImageWritersByFormatName("gif").next()
        val bytes = ByteArrayOutputStream()
        ImageIO.createImageOutputStream(bytes).use { output ->
            writer.output = output
            writer.prepareWriteSequence(null)
            images.forEachIndexed { index, image ->
                val metadata = writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(image), null)
                val format = metadata.nativeMetadataFormatName
                val root = metadata.getAsTree(format) as IIOMetadataNode
                root.child("GraphicControlExtension").apply {
                    setAttribute("disposalMethod", "none"); setAttribute("userInputFlag", "FALSE")
                    setAttribute("transparentColorFlag", "FALSE"); setAttribute("transparentColorIndex", "0")
                    setAttribute("delayTime", if (index == frames - 1) "150" else "50")
                }
                if (index == 0) root.child("ApplicationExtensions").appendChild(IIOMetadataNode("ApplicationExtension").apply {
                    setAttribute("applicationID", "NETSCAPE"); setAttribute("authenticationCode", "2.0")
                    userObject = byteArrayOf(1, 0, 0)
                })
                metadata.setFromTree(format, root)
                writer.writeToSequence(IIOImage(image, null, metadata), null)
            }
            writer.endWriteSequence()
        }
        writer.dispose()
        return bytes.toByteArray()
    }

    /** A camera frame: a bar that moves with [millis] and the frame [count]. */
    fun cameraFrame(width: Int, height: Int, count: Long, millis: Long): BufferedImage = image(width, height) { g ->
        g.paint = GradientPaint(0f, 0f, Color(30, 70, 80), 0f, height.toFloat(), Color(12, 24, 30))
        g.fillRect(0, 0, width, height)
        g.color = Color(240, 150, 40)
        g.fillRect((millis / 4 % (width + 60)).toInt() - 60, 0, 60, height)
        g.color = Color.WHITE
        drawText(g, "FRAME $count", 16, 16, 4)
        drawText(g, "T $millis", 16, height - 36, 3)
    }

    private fun IIOMetadataNode.child(name: String): IIOMetadataNode =
        (0 until length).map { item(it) }.firstOrNull { it.nodeName == name } as IIOMetadataNode?
            ?: IIOMetadataNode(name).also { appendChild(it) }

    private fun image(width: Int, height: Int, draw: (Graphics2D) -> Unit) =
        BufferedImage(width, height, BufferedImage.TYPE_INT_RGB).also { image ->
            val g = image.createGraphics()
            try { draw(g) } finally { g.dispose() }
        }

    private fun encode(image: BufferedImage, format: String) =
        ByteArrayOutputStream().also { check(ImageIO.write(image, format, it)) { "No $format writer" } }.toByteArray()
}
