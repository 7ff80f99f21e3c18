/*
 * Turns a per-background key function into an index-based one by passing items[index] to it.
 */
package com.galderix.pig

internal class PreMadeBackgroundKeyItems(
    private val key: Function1<Any?, Any?>,
    private val items: List<PigBackground>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = key(items[index])
}
