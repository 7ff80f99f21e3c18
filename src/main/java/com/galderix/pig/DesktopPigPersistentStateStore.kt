/*
 * Persists the app's state as one string under a single key in the current user's Java
 * Preferences, handed to Compose as a remembered store.
 */
package com.galderix.pig

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import java.util.prefs.Preferences

private const val PersistentStateKey = "state_json"

@Composable
fun rememberPigPersistentStateStore(): PigPersistentStateStore {
    return remember { DesktopPigPersistentStateStore() }
}

private class DesktopPigPersistentStateStore : PigPersistentStateStore {
    /**
     * The node path is fixed, so every instance reads and writes the same stored value.
     */
    private val preferences = Preferences.userRoot().node("com.example.pig")

    override fun load(): String? {
        return preferences.get(PersistentStateKey, null)
    }

    override fun save(value: String) {
        preferences.put(PersistentStateKey, value)
    }

    override fun clear() {
        preferences.remove(PersistentStateKey)
    }
}
