/*
 * Speaks a report's niaSummary through the view model. When that summary is null, it speaks
 * extractKeyFinding applied to mainFindings instead.
 */
package com.jalnetix.ui.screens.reports

import com.jalnetix.database.reports.UniversalReportEntity

internal class SpeakSummaryAction(
    private val report: UniversalReportEntity,
    private val viewModel: NeuroReportsViewModel
) : () -> Unit {
    override fun invoke() {
        // Unlike the tap path, this does not check hasNiaNarration first.
        val textToSpeak = report.niaSummary ?: extractKeyFinding(report.mainFindings)
        viewModel.speakNia(textToSpeak)
    }
}
