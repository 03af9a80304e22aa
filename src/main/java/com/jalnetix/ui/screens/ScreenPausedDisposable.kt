/*
 * Dispose result that calls the view model's onScreenPaused when Compose disposes the owning
 * effect.
 */
package com.jalnetix.ui.screens

import androidx.compose.runtime.DisposableEffectResult

class ScreenPausedDisposable(
    private val viewModel: DashboardViewModel
) : DisposableEffectResult {
    override fun dispose() {
        viewModel.onScreenPaused()
    }
}
