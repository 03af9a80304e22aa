/*
 * Builds the reports screen's lazy list from uiState. A top spacer, the header and the controls
 * always come first, followed by one body. While loading, the body is three shimmer placeholders.
 * With no reports it is an empty state, and when no report passes the filter it is a filter-empty
 * message. Otherwise a summary comes first, then one card per filtered report. Each card's actions
 * share the selectedReports list and the isSelectionMode flag, so a selection change made from any
 * card is seen by all of them.
 */
package com.jalnetix.ui.screens.reports

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.jalnetix.database.reports.UniversalReportEntity

internal class NeuroReportsLazyListContent(
  private val uiState: State<NeuroReportsUiState>,
  private val viewModel: NeuroReportsViewModel,
  private val selectedReports: SnapshotStateList<Int>,
  private val isSelectionMode: MutableState<Boolean>,
  private val onReportClick: (Int) -> Unit
) : (LazyListScope) -> Unit {
  override fun invoke(scope: LazyListScope) {
    scope.item { Spacer(Modifier.height(180.dp)) }
    scope.item { NeuroReportsLazyHeader(uiState) }
    scope.item { NeuroReportsLazyControls(viewModel, uiState) }
    when {
      // Loading is checked first, so neither empty state appears while isLoading is true.
      uiState.value.isLoading -> scope.items(count = 3, contentType = { null }) {
        NeuroReportsShimmerItem()
      }
      uiState.value.reports.isEmpty() -> scope.item { NeuroReportsEmptyState() }
      uiState.value.filteredReports.isEmpty() -> scope.item { NeuroReportsEmptyFilterContent(viewModel) }
      else -> {
        scope.item { NeuroReportsSummaryContent(uiState) }
        val reports = uiState.value.filteredReports
        // Keys come from reportId, so cards keep their item state when filtering reorders or
        // shrinks the list.
        scope.items(count = reports.size,
            key = IndexedKeyFunction({ (it as UniversalReportEntity).reportId }, reports),
            contentType = IndexedContentTypeFunction(NullContentTypeFunction, reports)) {
          val report = reports[it]
          val isSelected = report.reportId in selectedReports
          PremiumReportCard(report, isSelectionMode.value, isSelected,
              remember(report) { SelectReportAction(selectedReports, report, isSelectionMode) },
              ReportClickAction(isSelected, selectedReports, report, viewModel, onReportClick, isSelectionMode),
              SpeakSummaryAction(report, viewModel),
              GeneratePdfAction(viewModel, report),
              ShareReportAction(viewModel, report))
        }
      }
    }
  }
}
