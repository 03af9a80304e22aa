/*
 * Backward exit offset: old content leaves one full width to the right, at w.
 */
package com.jalnetix.ui.components

internal object BackwardSlideOut : (Int) -> Int { override fun invoke(w: Int) = w }
