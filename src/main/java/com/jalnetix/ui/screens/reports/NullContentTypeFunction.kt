/*
 * Returns null for any item, which gives every row the same content type.
 */
package com.jalnetix.ui.screens.reports

internal object NullContentTypeFunction : (Any?) -> Nothing? {
  override fun invoke(item: Any?) = null
}
