package com.galderix.pig

import com.galderix.pig.stubs.StandInData
import com.galderix.pig.stubs.StandInServer
import java.io.File
import java.util.prefs.Preferences

/** Shared by the Remote*Test classes: one in-process stand-in server per test JVM. */
internal object RemoteStandIns {
    private val started by lazy { StandInServer.start() }

    /** Starts the server (once), restores the stand-in data and forgets the program's caches. */
    fun fresh() {
        started
        StandInData.reset()
        listOf("com/galderix/pig/desktop-location", "com/example/pig/weather-theme", "com/galderix/pig/nasa-apod")
            .forEach { Preferences.userRoot().node(it).apply { clear(); flush() } }
        listOf("nasa-apod", "map-tiles").forEach { File(System.getProperty("user.home"), ".pig/$it").deleteRecursively() }
        StandInServer.requests.clear()
    }

    fun requested(prefix: String): List<String> = StandInServer.requests.filter { it.startsWith(prefix) }

    /** Polls [value] until it is non-null (and not false), failing after [millis]. */
    fun <T : Any> eventually(what: String, millis: Long = 15_000, value: () -> T?): T {
        val end = System.currentTimeMillis() + millis
        while (true) {
            value()?.takeIf { it != false }?.let { return it }
            check(System.currentTimeMillis() < end) { "Timed out waiting for $what" }
            Thread.sleep(50)
        }
    }
}
