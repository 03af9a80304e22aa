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

/**
 * Builds the reports list as a LazyListScope lambda. Rows are a top spacer, header and controls,
 * then exactly one of: loading shimmers, empty state, empty-filter state, or summary plus cards.
 */
internal class NeuroReportsLazyListContent(
  private val uiState: State<NeuroReportsUiState>,
  private val viewModel: NeuroReportsViewModel,
  private val selectedReports: SnapshotStateList<Int>,
  private val isSelectionMode: MutableState<Boolean>,
  private val onReportClick: (Int) -> Unit
) : (LazyListScope) -> Unit {
  override fun invoke(scope: LazyListScope) {
    val state = uiState
    val vm = viewModel
    scope.item { Spacer(Modifier.height(180.dp)) }
    scope.item { NeuroReportsLazyHeader(state) }
    scope.item { NeuroReportsLazyControls(vm, state) }
    when {
      // Loading is checked first, so placeholders show even when reports from an earlier load
      // exist.
      state.value.isLoading -> scope.items(count = 3, contentType = { null }) {
        NeuroReportsShimmerItem()
      }
      // An empty full list is told apart from a filter that matches nothing, so only the second
      // case offers a way to reset the filter.
      state.value.reports.isEmpty() -> scope.item { NeuroReportsEmptyState() }
      state.value.filteredReports.isEmpty() -> scope.item { NeuroReportsEmptyFilterContent(vm) }
      else -> {
        val summaryState = state
        val reportsViewModel = vm
        val onClick = onReportClick
        val selectionMode = isSelectionMode
        val selected = selectedReports
        scope.item { NeuroReportsSummaryContent(summaryState) }
        val reports = state.value.filteredReports
        // Keys are reportId, so the ids must be unique within filteredReports or the lazy list
        // throws on duplicate keys.
        scope.items(count = reports.size,
            key = IndexedKeyFunction({ (it as UniversalReportEntity).reportId }, reports),
            contentType = IndexedContentTypeFunction(NullContentTypeFunction, reports)) {
          val report = reports[it]
          val isSelected = report.reportId in selected
          PremiumReportCard(report, selectionMode.value, isSelected,
              remember(report) { SelectReportAction(selected, report, selectionMode) },
              ReportClickAction(isSelected, selected, report, reportsViewModel, onClick, selectionMode),
              SpeakSummaryAction(report, reportsViewModel),
              GeneratePdfAction(reportsViewModel, report),
              ShareReportAction(reportsViewModel, report))
        }
      }
    }
  }
}
