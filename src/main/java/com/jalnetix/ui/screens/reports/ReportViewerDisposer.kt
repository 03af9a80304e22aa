/*
 * Disposable-effect cleanup that calls the view model's stopNia when the effect is disposed.
 */
package com.jalnetix.ui.screens.reports

import androidx.compose.runtime.DisposableEffectResult

internal class ReportViewerDisposer(private val viewModel: NeuroReportsViewModel) : DisposableEffectResult {
    override fun dispose() {
        viewModel.stopNia()
    }
}
