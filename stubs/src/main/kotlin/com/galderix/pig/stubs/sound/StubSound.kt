// Stand-in for the sound device: without an audio mixer AudioSystem.getClip() throws and the
// game's sounds and music never play. This mixer's clips keep each start()/loop() as a WAV file
// in the folder named by -Dpig.stubs.soundDir, so what would have played can be checked.
package com.galderix.pig.stubs.sound

import java.io.ByteArrayInputStream
import java.io.File
import javax.sound.sampled.AudioFileFormat
import javax.sound.sampled.AudioFormat
import javax.sound.sampled.AudioInputStream
import javax.sound.sampled.AudioSystem
import javax.sound.sampled.Clip
import javax.sound.sampled.Control
import javax.sound.sampled.DataLine
import javax.sound.sampled.Line
import javax.sound.sampled.LineListener
import javax.sound.sampled.Mixer
import javax.sound.sampled.spi.MixerProvider

/**
 * Provides one mixer whose only line type is a clip. On open, a clip copies whole frames of its
 * audio. On a start or loop of an open clip that is not running, it hands that audio to
 * ClipKeeper, then only simulates playback by deriving its frame position from elapsed time, frame
 * rate and remaining loops. ClipKeeper numbers the files and writes them only while the soundDir
 * property is set.
 */
class StubMixerProvider : MixerProvider() {
    override fun getMixerInfo(): Array<Mixer.Info> = arrayOf(StubMixer.info)

    override fun getMixer(info: Mixer.Info?): Mixer =
        if (info == null || info == StubMixer.info) StubMixer else throw IllegalArgumentException("Unknown mixer $info")
}

private abstract class PlainLine(private val lineInfo: Line.Info) : Line {
    override fun getLineInfo() = lineInfo
    override fun getControls() = emptyArray<Control>()
    override fun isControlSupported(control: Control.Type?) = false
    override fun getControl(control: Control.Type?): Control = throw IllegalArgumentException("No $control")
    /**
     * Listeners are dropped and no LineEvent is ever sent, unlike Java Sound clips, which report
     * OPEN, START, STOP and CLOSE to them, so code waiting for STOP never hears it here.
     */
    override fun addLineListener(listener: LineListener?) = Unit
    override fun removeLineListener(listener: LineListener?) = Unit
}

private object StubMixer : PlainLine(Line.Info(Mixer::class.java)), Mixer {
    // Mixer.Info's constructor is protected, hence the anonymous subclass.
    val info: Mixer.Info = object : Mixer.Info("PIG stub mixer", "PIG stubs", "Keeps clips as WAV files", "1") {}
    private val clipInfo = DataLine.Info(Clip::class.java, null as AudioFormat?)

    override fun getMixerInfo() = info
    override fun getSourceLineInfo() = arrayOf<Line.Info>(clipInfo)
    override fun getTargetLineInfo() = emptyArray<Line.Info>()
    override fun getSourceLineInfo(info: Line.Info?) = getSourceLineInfo().filter { it.matches(info) }.toTypedArray()
    override fun getTargetLineInfo(info: Line.Info?) = emptyArray<Line.Info>()
    override fun isLineSupported(info: Line.Info?) = info != null && clipInfo.matches(info)

    override fun getLine(info: Line.Info?): Line =
        if (isLineSupported(info)) StubClip(clipInfo) else throw IllegalArgumentException("No $info")

    // Unlimited, so AudioSystem counts this as a mixing mixer and picks it for getClip().
    override fun getMaxLines(info: Line.Info?) = if (isLineSupported(info)) AudioSystem.NOT_SPECIFIED else 0
    override fun getSourceLines() = emptyArray<Line>()
    override fun getTargetLines() = emptyArray<Line>()
    override fun synchronize(lines: Array<out Line>?, maintainSync: Boolean) = throw IllegalArgumentException("No sync")
    override fun unsynchronize(lines: Array<out Line>?) = Unit
    override fun isSynchronizationSupported(lines: Array<out Line>?, maintainSync: Boolean) = false
    override fun open() = Unit
    override fun close() = Unit
    override fun isOpen() = true
}

private class StubClip(info: Line.Info) : PlainLine(info), Clip {
    private var format: AudioFormat? = null
    private var data = ByteArray(0)
    private var position = 0
    private var loopsLeft = 0
    private var startedAt = 0L
    private var running = false

    @Synchronized
    override fun open(format: AudioFormat, data: ByteArray, offset: Int, bufferSize: Int) {
        check(this.format == null) { "Clip is already open" }
        require(format.frameSize > 0 && bufferSize % format.frameSize == 0) { "Not whole frames: $bufferSize bytes of $format" }
        this.data = data.copyOfRange(offset, offset + bufferSize)
        this.format = format
        position = 0
    }

    override fun open(stream: AudioInputStream) {
        val bytes = stream.readBytes()
        open(stream.format, bytes, 0, bytes.size - bytes.size % stream.format.frameSize.coerceAtLeast(1))
    }

    override fun open() = throw IllegalArgumentException("A clip needs its audio to open")

    @Synchronized
    override fun close() {
        stop()
        format = null
        data = ByteArray(0)
    }

    override fun isOpen() = format != null
    override fun start() = play(0, "start")
    override fun loop(count: Int) = play(count, "loop")

    @Synchronized
    private fun play(loops: Int, kind: String) {
        val openFormat = format ?: return
        if (isRunning) return
        ClipKeeper.keep(openFormat, data, frameLength, kind)
        loopsLeft = loops
        startedAt = System.nanoTime()
        // An empty clip has nothing to play, so it never runs.
        running = frameLength > 0
    }

    @Synchronized
    override fun stop() {
        position = framePosition
        running = false
    }

    // Playback is only simulated: the position follows the wall clock from the last start.
    @Synchronized
    override fun getFramePosition(): Int {
        if (!running) return position
        val played = ((System.nanoTime() - startedAt) / 1e9 * (format?.frameRate ?: 0f)).toLong()
        val total = if (loopsLeft == Clip.LOOP_CONTINUOUSLY) Long.MAX_VALUE else frameLength - position + loopsLeft.toLong() * frameLength
        if (played >= total) {
            running = false
            position = frameLength
            return position
        }
        return ((position + played) % frameLength).toInt()
    }

    @Synchronized
    override fun setFramePosition(frames: Int) {
        val wasRunning = isRunning
        position = frames.coerceIn(0, frameLength)
        startedAt = System.nanoTime()
        running = wasRunning
    }

    @Synchronized
    override fun isRunning(): Boolean {
        getFramePosition() // Brings a finished run to its end first.
        return running
    }
    override fun isActive() = isRunning
    override fun getFrameLength() = format?.let { data.size / it.frameSize } ?: AudioSystem.NOT_SPECIFIED
    override fun getMicrosecondLength() = format?.let { (frameLength * 1_000_000L / it.frameRate).toLong() } ?: AudioSystem.NOT_SPECIFIED.toLong()
    override fun setMicrosecondPosition(microseconds: Long) {
        framePosition = (microseconds * (format?.frameRate ?: 0f) / 1_000_000).toInt()
    }
    override fun getMicrosecondPosition() = format?.let { (framePosition * 1_000_000L / it.frameRate).toLong() } ?: 0L
    override fun getLongFramePosition() = framePosition.toLong()
    /**
     * Loop points are ignored, so every loop repeats the whole clip, whereas in Java Sound they
     * bound the looped section.
     */
    override fun setLoopPoints(start: Int, end: Int) = Unit
    /**
     * This returns at once, while Java Sound's drain blocks until the queued audio has played.
     */
    override fun drain() = Unit
    override fun flush() = Unit
    override fun getFormat() = format ?: AudioFormat(AudioSystem.NOT_SPECIFIED.toFloat(), 16, 2, true, false)
    override fun getBufferSize() = data.size
    override fun available() = 0
    override fun getLevel() = AudioSystem.NOT_SPECIFIED.toFloat()
}

private object ClipKeeper {
    private var next = 0

    @Synchronized
    fun keep(format: AudioFormat, data: ByteArray, frames: Int, kind: String) {
        val dir = System.getProperty("pig.stubs.soundDir")?.let(::File) ?: return
        dir.mkdirs()
        // Continues after the files of earlier runs, so names keep increasing across runs.
        if (next == 0) next = dir.list().orEmpty().mapNotNull { Regex("""clip-(\d+)""").find(it)?.groupValues?.get(1)?.toIntOrNull() }.maxOrNull() ?: 0
        next++
        val file = File(dir, "clip-%04d-%s.wav".format(next, kind))
        // Written under another name first, so a reader polling the folder never sees half a file.
        val part = File(dir, file.name + ".part")
        runCatching {
            AudioSystem.write(AudioInputStream(ByteArrayInputStream(data), format, frames.toLong()), AudioFileFormat.Type.WAVE, part)
            check(part.renameTo(file)) { "rename failed" }
        }.onFailure { System.err.println("Stub sound could not keep $file: $it") }
    }
}
