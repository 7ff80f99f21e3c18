/*
 * Sets the number of custom photo slots to three.
 */
package com.galderix.pig

internal const val CustomPhotoSlotCount = 3
