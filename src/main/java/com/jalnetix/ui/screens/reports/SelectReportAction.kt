/*
 * Enters selection mode with this report as the first selected id. If selection mode is already
 * on, invoking it does nothing.
 */
package com.jalnetix.ui.screens.reports

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.jalnetix.database.reports.UniversalReportEntity

internal class SelectReportAction(
    private val selectedReports: SnapshotStateList<Int>,
    private val report: UniversalReportEntity,
    private val isSelectionMode: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // The guard on the mode stops a repeated call from adding the same id a second time.
        if (!isSelectionMode.value) {
            isSelectionMode.value = true
            selectedReports.add(report.reportId)
        }
    }
}
