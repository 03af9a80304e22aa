/*
 * Binds one report to the view model so that invoking this no-argument callback passes it to
 * shareReport.
 */
package com.jalnetix.ui.screens.reports

import com.jalnetix.database.reports.UniversalReportEntity

internal class ShareReportAction(
    private val viewModel: NeuroReportsViewModel,
    private val report: UniversalReportEntity
) : () -> Unit {
    override fun invoke() {
        viewModel.shareReport(report)
    }
}
