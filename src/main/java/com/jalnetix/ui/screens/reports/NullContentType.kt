/*
 * A shared callback that returns null for whatever item it is given.
 */
package com.jalnetix.ui.screens.reports

internal object NullContentType : (Any) -> Nothing? {
    override fun invoke(item: Any) = null
}
