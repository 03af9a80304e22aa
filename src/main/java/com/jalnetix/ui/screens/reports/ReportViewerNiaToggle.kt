/*
 * Toggles Nia for one report, reading the playing state at each call rather than when the object
 * is built.
 */
package com.jalnetix.ui.screens.reports

import androidx.compose.runtime.State
import com.jalnetix.database.reports.UniversalReportEntity

internal class ReportViewerNiaToggle(
    private val viewModel: NeuroReportsViewModel,
    private val report: UniversalReportEntity,
    private val niaPlaying: State<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        if (niaPlaying.value) {
            viewModel.stopNia()
        } else {
            // A null niaSummary is passed on as an empty string.
            viewModel.speakNia(report.niaSummary ?: "")
        }
    }
}
