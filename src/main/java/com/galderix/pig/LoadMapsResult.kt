/*
 * Loads a map snapshot, passing true only when recenterRequest is positive; exceptions become a
 * failed Result.
 */
package com.galderix.pig

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.loadMapsResult(recenterRequest: Int): Result<MapSnapshot> =
    runCatching { loadMapSnapshot(recenterRequest > 0) }
