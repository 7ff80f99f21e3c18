/*
 * Pairs a version name with a build number for display.
 */
package com.galderix.pig

internal data class PigBuildInfo(
    val versionName: String,
    val buildNumber: Long,
) {
    /**
     * For example, "1.2" and 34 give "Version 1.2 (34)".
     */
    val displayText: String get() = "Version $versionName ($buildNumber)"
}
