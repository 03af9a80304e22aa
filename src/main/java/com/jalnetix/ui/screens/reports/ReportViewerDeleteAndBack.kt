/*
 * Callable that asks the view model to delete one report by id, then runs the back action.
 */
package com.jalnetix.ui.screens.reports

internal class ReportViewerDeleteAndBack(
    private val viewModel: NeuroReportsViewModel,
    private val reportId: Int,
    private val onBack: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        viewModel.deleteReport(reportId)
        onBack()
    }
}
