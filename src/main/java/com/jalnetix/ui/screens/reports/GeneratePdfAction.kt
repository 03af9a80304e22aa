/*
 * Binds one report to the view model so that invoking this no-argument callback passes it to
 * generateAndOpenPdf.
 */
package com.jalnetix.ui.screens.reports

import com.jalnetix.database.reports.UniversalReportEntity

internal class GeneratePdfAction(
    private val viewModel: NeuroReportsViewModel,
    private val report: UniversalReportEntity
) : () -> Unit {
    override fun invoke() {
        viewModel.generateAndOpenPdf(report)
    }
}
