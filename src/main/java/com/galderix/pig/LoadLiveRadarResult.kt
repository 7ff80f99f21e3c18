/*
 * Loads a radar snapshot and captures any thrown exception in the Result.
 */
package com.galderix.pig

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.loadLiveRadarResult(): Result<RadarSnapshot> =
    runCatching { loadRadarSnapshot() }
