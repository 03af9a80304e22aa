/*
 * Callback that resets the search query by sending it an empty string.
 */
package com.jalnetix.ui.screens.reports

internal class ClearSearchQueryAction(private val onSearchQueryChanged: (String) -> Unit) : () ->
    Unit {
  override fun invoke() {
    onSearchQueryChanged("")
  }
}
