/*
 * Callback object that clears the report type filter by passing null.
 */
package com.jalnetix.ui.screens.reports

import com.jalnetix.database.reports.ReportType

internal class ClearFilterAction(private val onFilterChanged: (ReportType?) -> Unit) : () -> Unit {
  override fun invoke() {
    onFilterChanged(null)
  }
}
