/*
 * Lowercases a name and titlecases its first character, so "SCAN" becomes "Scan".
 */
package com.jalnetix.ui.screens.reports

import java.util.Locale

internal object FilterLabelFormatter : (String) -> CharSequence {
  override fun invoke(name: String): CharSequence = name.lowercase()
      .replaceFirstChar {
      it.titlecase(Locale.getDefault())
  }
}
