/*
 * Maps a list index to key(items[index]); an index outside the items list throws.
 */
package com.jalnetix.ui.screens.reports

internal class IndexedItemKey(
    private val key: (Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
