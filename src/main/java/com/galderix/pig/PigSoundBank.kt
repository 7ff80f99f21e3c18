/*
 * Names the two sound sets a caller can choose: Default and Kids.
 */
package com.galderix.pig

enum class PigSoundBank { Default, Kids }
