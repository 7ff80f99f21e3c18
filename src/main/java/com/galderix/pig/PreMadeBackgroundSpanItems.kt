/*
 * Adapts a per-background span function to the index-based form a lazy grid asks for: each call
 * looks up items[index] and hands it, with the same span scope, to span, so the span depends only
 * on the background at that position.
 */
package com.galderix.pig

internal class PreMadeBackgroundSpanItems(
    private val span: Function2<androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope, Any?, androidx.compose.foundation.lazy.grid.GridItemSpan>,
    private val items: List<PigBackground>
) : Function2<androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope, Int, androidx.compose.foundation.lazy.grid.GridItemSpan> {
    override fun invoke(scope: androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope, index: Int): androidx.compose.foundation.lazy.grid.GridItemSpan = span(scope, items[index])
}
