/*
 * Groups red, green and blue channel floats, visible only in this file.
 */
package com.galderix.pig

private data class AuraColorStop(val red: Float, val green: Float, val blue: Float)
