/*
 * Draws the "All" chip, which shows as selected only while no report type filter is set.
 */
package com.jalnetix.ui.screens.reports

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.jalnetix.database.reports.ReportType

internal class AllFilterChipItem(
  private val selectedFilter: ReportType?,
  private val onFilterChanged: (ReportType?) -> Unit
) {
  @Composable
  operator fun invoke(scope: LazyItemScope) {
    val isAllSelected = selectedFilter == null
    // The action is remembered per callback, so recompositions reuse the same instance until
    // onFilterChanged changes.
    FilterChipCustom("All", isAllSelected,
        remember(onFilterChanged) { ClearFilterAction(onFilterChanged) })
  }
}
