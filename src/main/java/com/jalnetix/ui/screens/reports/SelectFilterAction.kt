/*
 * Callback object bound to one report type; invoking it sets the filter to that type.
 */
package com.jalnetix.ui.screens.reports

import com.jalnetix.database.reports.ReportType

internal class SelectFilterAction(
  private val onFilterChanged: (ReportType?) -> Unit,
  private val type: ReportType
) : () -> Unit {
  override fun invoke() {
    onFilterChanged(type)
  }
}
