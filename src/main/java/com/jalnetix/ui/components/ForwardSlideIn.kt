/*
 * Forward entry offset: new content starts one full width to the right, at w.
 */
package com.jalnetix.ui.components

internal object ForwardSlideIn : (Int) -> Int { override fun invoke(w: Int) = w }
