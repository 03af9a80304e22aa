/*
 * Callable bound to one report entity that passes it to the view model's generateAndOpenPdf when
 * invoked.
 */
package com.jalnetix.ui.screens.reports

import com.jalnetix.database.reports.UniversalReportEntity

internal class ReportViewerGeneratePdf(
    private val viewModel: NeuroReportsViewModel,
    private val report: UniversalReportEntity
) : Function0<Unit> {
    override fun invoke() {
        viewModel.generateAndOpenPdf(report)
    }
}
