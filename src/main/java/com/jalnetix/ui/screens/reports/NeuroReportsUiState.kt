/*
 * Holds the reports screen state, starting in loading with no reports; filteredReports is stored
 * separately from reports rather than derived here.
 */
package com.jalnetix.ui.screens.reports

import com.jalnetix.database.reports.ReportType
import com.jalnetix.database.reports.UniversalReportEntity

data class NeuroReportsUiState(
    val isLoading: Boolean = true,
    val reports: List<UniversalReportEntity> = emptyList(),
    val filteredReports: List<UniversalReportEntity> = emptyList(),
    val searchQuery: String = "",
    val selectedSourceFilter: ReportType? = null
)
