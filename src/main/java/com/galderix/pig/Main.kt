/*
 * Starts the desktop app by installing crash logging, recording a launch line, then opening one
 * window that hosts PigApp with the build info and a flag for a themes deep link. Crash logging
 * covers three routes: AWT event dispatch errors through the handler class named in a system
 * property, uncaught thread errors through the default handler, and errors thrown out of
 * application, which are logged and rethrown. Both logs append timestamped text under the user's
 * home in .pig/logs, created on demand, and runCatching swallows any logging failure.
 */
package com.galderix.pig

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.res.loadImageBitmap
import androidx.compose.ui.res.useResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.application
import androidx.compose.ui.window.rememberWindowState
import androidx.compose.ui.window.Window
import java.awt.Dimension
import java.io.PrintWriter
import java.io.StringWriter
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardOpenOption

private const val PigVersionName = "2.9.3"
private const val PigBuildNumber = 219L

fun main(args: Array<String>) {
    // Installed first so a failure while building the window already reaches the crash log.
    installPigCrashLogging()
    writePigLaunchLog("Starting PIG $PigVersionName ($PigBuildNumber)")
    try {
        application {
            val windowState = rememberWindowState(
                width = 1180.dp,
                height = 820.dp,
            )
            val windowIcon = pigWindowIcon()

            Window(
                onCloseRequest = ::exitApplication,
                state = windowState,
                title = "PIG: Points In Grid",
                icon = windowIcon,
            ) {
                // Runs once after the window is composed, when its AWT frame exists and can take a
                // minimum size.
                LaunchedEffect(Unit) {
                    // Enforce a minimum window size.
                    window.minimumSize = Dimension(860, 640)
                }

                PigApp(
                    buildInfo = PigBuildInfo(
                        versionName = PigVersionName,
                        buildNumber = PigBuildNumber,
                    ),
                    openToThemes = args.any(::isPigThemesDeepLink),
                )
            }
        }
    } catch (error: Throwable) {
        writePigCrashLog(error)
        // Rethrown after logging so the failure still ends the launch rather than being hidden.
        throw error
    }
}

private fun isPigThemesDeepLink(argument: String): Boolean =
    argument.trim().equals("pig://themes", ignoreCase = true)

private fun pigWindowIcon(): BitmapPainter =
    useResource("linux/pig.png") { bytes ->
        BitmapPainter(loadImageBitmap(bytes))
    }

private fun installPigCrashLogging() {
    System.setProperty(
        "sun.awt.exception.handler",
        PigAwtExceptionHandler::class.java.name,
    )

    Thread.setDefaultUncaughtExceptionHandler { _, error ->
        writePigCrashLog(error)
    }
}

private fun writePigLaunchLog(message: String) {
    runCatching {
        val log = pigLogDirectory().resolve("pig-launch.log")
        // Each entry is epoch milliseconds, a space, then the message.
        val line = "${System.currentTimeMillis()} $message${System.lineSeparator()}"
        Files.writeString(
            log,
            line,
            StandardOpenOption.CREATE,
            StandardOpenOption.APPEND,
        )
    }
}

internal fun writePigCrashLog(error: Throwable) {
    runCatching {
        val stackTrace = StringWriter()
        error.printStackTrace(PrintWriter(stackTrace))
        val log = pigLogDirectory().resolve("pig-crash.log")
        val line = buildString {
            append(System.currentTimeMillis())
            append(System.lineSeparator())
            append(stackTrace.toString())
            append(System.lineSeparator())
        }
        Files.writeString(
            log,
            line,
            StandardOpenOption.CREATE,
            StandardOpenOption.APPEND,
        )
    }
}

/**
 * The directory is created on each call; if that throws, the caller's runCatching absorbs it and
 * nothing is written.
 */
private fun pigLogDirectory(): Path =
    Path.of(System.getProperty("user.home"), ".pig", "logs").also(Files::createDirectories)
