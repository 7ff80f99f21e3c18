/*
 * Works out the host OS once from the os.name system property and derives display names and a
 * User-Agent string from it.
 */
package com.galderix.pig

import java.util.Locale

val pigPlatformName: String = detectPigPlatformName()

val pigPlatformComputerName: String = when (pigPlatformName) {
    "Windows" -> "Windows PC"
    "Linux" -> "Linux computer"
    "macOS" -> "Mac"
    else -> "desktop computer"
}

/**
 * For example, feature sync on Linux gives PIG/1.0 (sync Linux).
 */
fun pigDesktopUserAgent(feature: String): String {
    return "PIG/1.0 ($feature $pigPlatformName)"
}

private fun detectPigPlatformName(): String {
    // Lowercasing with the root locale keeps the matching independent of the user's locale.
    val osName = System.getProperty("os.name").orEmpty().lowercase(Locale.ROOT)
    return when {
        osName.contains("win") -> "Windows"
        osName.contains("linux") -> "Linux"
        osName.contains("mac") || osName.contains("darwin") -> "macOS"
        else -> "Desktop"
    }
}
