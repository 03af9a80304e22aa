/*
 * Forward exit offset: old content leaves one full width to the left, at -w.
 */
package com.jalnetix.ui.components

internal object ForwardSlideOut : (Int) -> Int { override fun invoke(w: Int) = -w }
