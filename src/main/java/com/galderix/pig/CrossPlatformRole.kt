/*
 * Lists the three roles a device can take in cross-platform play.
 */
package com.galderix.pig

enum class CrossPlatformRole {
    Idle,
    Hosting,
    Joining
}
