/*
 * Adapts a per-item content type function to the index-based form that LazyListScope.items
 * expects.
 */
package com.jalnetix.ui.screens.reports

internal class IndexedContentTypeFunction(
  private val contentType: (Any?) -> Any?,
  private val items: List<Any?>
) : (Int) -> Any? {
  override fun invoke(index: Int): Any? = contentType(items[index])
}
