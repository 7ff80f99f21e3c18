/*
 * Deals sounds from a shuffled queue per bank, so each candidate plays once before any repeats; an
 * empty bank falls back to Default, and the result is null only when Default is empty too.
 */
package com.galderix.pig

import kotlin.random.Random

class PigSoundSelection<T>(private val random: Random = Random.Default) {
    private val candidatesByBank = mutableMapOf<PigSoundBank, List<T>>()
    private val queues = mutableMapOf<PigSoundBank, MutableList<T>>()
    private val lastPlayed = mutableMapOf<PigSoundBank, T>()
    fun next(bank: PigSoundBank, sounds: Map<PigSoundBank, List<T>>): T? {
        val actualBank = if (!sounds[bank].isNullOrEmpty()) bank else PigSoundBank.Default
        val candidates = sounds[actualBank].orEmpty()
        if (candidates.isEmpty()) return null
        // A candidate list that differs by equality drops that bank's queue, so stale items are
        // not dealt.
        if (candidatesByBank[actualBank] != candidates) { candidatesByBank[actualBank] = candidates.toList(); queues.remove(actualBank) }
        val queue = queues.getOrPut(actualBank) { mutableListOf() }
        if (queue.isEmpty()) {
            queue.addAll(candidates.shuffled(random))
            // On reshuffle, a different sound is swapped to the front so the last one played does
            // not repeat across the boundary.
            if (queue.size > 1 && queue.first() == lastPlayed[actualBank]) queue.indexOfFirst { it != lastPlayed[actualBank] }.takeIf { it > 0 }?.let { java.util.Collections.swap(queue, 0, it) }
        }
        return queue.removeAt(0).also { lastPlayed[actualBank] = it }
    }
}
