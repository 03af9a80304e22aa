/*
 * Handles a tap on one report. In selection mode it toggles the report's id in the shared
 * selection list; otherwise it may speak a summary and then passes the id to onReportClick.
 */
package com.jalnetix.ui.screens.reports

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.jalnetix.database.reports.UniversalReportEntity

internal class ReportClickAction(
    private val isSelected: Boolean,
    private val selectedReports: SnapshotStateList<Int>,
    private val report: UniversalReportEntity,
    private val viewModel: NeuroReportsViewModel,
    private val onReportClick: (Int) -> Unit,
    private val isSelectionMode: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (isSelectionMode.value) {
            // isSelected is fixed when this callback is built, so it reflects the selection at
            // that moment and not at tap time.
            if (isSelected) selectedReports.remove(report.reportId)
            else selectedReports.add(report.reportId)
            // Deselecting the last remaining id switches selection mode off.
            if (selectedReports.isEmpty()) isSelectionMode.value = false
        } else {
            // A summary is spoken only for reports flagged with hasNiaNarration, and only before
            // navigation.
            if (report.hasNiaNarration) {
                val textToSpeak = report.niaSummary ?: extractKeyFinding(report.mainFindings)
                viewModel.speakNia(textToSpeak)
            }
            onReportClick(report.reportId)
        }
    }
}
