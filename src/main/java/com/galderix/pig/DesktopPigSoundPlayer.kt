/*
 * Plays short interface beep sounds on the desktop, picking a file path per bank, loading and
 * caching clips, and playing them on one daemon worker thread. Both public calls are synchronized
 * and queue their work on that worker, so loading, caching and closing run in order; the volatile
 * flag stops plays queued after release.
 */
package com.galderix.pig

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.logging.Level
import java.util.logging.Logger

class DesktopPigSoundPlayer(
    private val sounds: () -> Map<PigSoundBank, List<String>> = { desktopSoundFiles() },
    private val loadClip: (String) -> DesktopSoundClip = { JavaSoundClip(it) },
) : PigSoundPlayer {
    // The selection and the clip cache are touched only on this thread, so they need no locking.
    private val worker: ExecutorService =
        Executors.newSingleThreadExecutor { Thread(it, "PIG interface audio").apply { isDaemon = true } }
    private val selection = PigSoundSelection<String>()
    private val clips = mutableMapOf<String, DesktopSoundClip>()
    private val banks by lazy(sounds)

    @Volatile
    private var released = false

    @Synchronized
    override fun playInterface(bank: PigSoundBank, volume: Float) {
        val gain = pigSoundGain(volume)
        // A gain of zero or less queues nothing.
        if (released || gain <= 0f) return
        worker.execute {
            // Checked again because release may run between queuing and running this task.
            if (released) return@execute
            try {
                val path = selection.next(bank, banks) ?: return@execute
                val clip = clips.getOrPut(path) { loadClip(path) }
                if (!released) clip.play(gain)
            } catch (error: Exception) {
                Logger.getLogger("PigSoundPlayer").log(Level.FINE, "Interface sound unavailable", error)
            }
        }
    }

    @Synchronized
    override fun release() {
        if (released) return
        released = true
        // Queued after any pending plays, so clips those plays load are also closed.
        worker.execute {
            clips.values.forEach { runCatching(it::close) }
            clips.clear()
        }
        worker.shutdown()
    }
}

@Composable
fun rememberPigSoundPlayer(): PigSoundPlayer {
    val player = remember { DesktopPigSoundPlayer() }
    DisposableEffect(player) { onDispose(player::release) }
    return player
}

/**
 * Default gives paths numbered 1 to 13; the filter drops any that are not on the classpath.
 */
private fun desktopSoundFiles(): Map<PigSoundBank, List<String>> = mapOf(
    PigSoundBank.Default to 13,
    PigSoundBank.Kids to 11,
).mapValues { (bank, count) ->
    (1..count).map { "/audio/PIG_Beep_${bank.name}_$it.wav" }
        .filter { DesktopPigSoundPlayer::class.java.getResource(it) != null }
}

// Scales little-endian signed 16-bit PCM samples by the clamped gain.
fun scalePcm16(pcm: ByteArray, gain: Float): ByteArray {
    val scaled = pcm.copyOf()
    val clampedGain = pigSoundGain(gain)
    var index = 0
    // Stops one byte short, so an odd trailing byte is copied unchanged.
    while (index < scaled.size - 1) {
        // The low byte is masked to unsigned and the high byte keeps its sign, so bytes 0x00, 0x80
        // give -32768, and a gain of 0.5 writes 0x00, 0xC0.
        val sample = ((pcm[index].toInt() and 0xff) or (pcm[index + 1].toInt() shl 8)).toShort()
        val amplified = (sample * clampedGain).toInt()
        scaled[index] = amplified.toByte()
        scaled[index + 1] = (amplified shr 8).toByte()
        index += 2
    }
    return scaled
}
