/*
 * Raw storage for the encoded state string: load, save, clear.
 */
package com.galderix.pig

interface PigPersistentStateStore {
    fun load(): String?

    fun save(value: String)

    fun clear()
}
