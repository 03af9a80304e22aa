/*
 * Backward entry offset: new content starts one full width to the left, at -w.
 */
package com.jalnetix.ui.components

internal object BackwardSlideIn : (Int) -> Int { override fun invoke(w: Int) = -w }
