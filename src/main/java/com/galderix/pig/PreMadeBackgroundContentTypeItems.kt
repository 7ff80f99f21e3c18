/*
 * Adapts a per-background content-type function to take a list index, passing items[index] to it.
 */
package com.galderix.pig

internal class PreMadeBackgroundContentTypeItems(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<PigBackground>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
