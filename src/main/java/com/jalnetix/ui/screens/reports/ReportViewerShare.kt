/*
 * Callable bound to one report entity that hands it to the view model's shareReport when invoked.
 */
package com.jalnetix.ui.screens.reports

import com.jalnetix.database.reports.UniversalReportEntity

internal class ReportViewerShare(
    private val viewModel: NeuroReportsViewModel,
    private val report: UniversalReportEntity
) : Function0<Unit> {
    override fun invoke() {
        viewModel.shareReport(report)
    }
}
