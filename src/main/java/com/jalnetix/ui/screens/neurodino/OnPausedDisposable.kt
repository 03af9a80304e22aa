/*
 * When Compose disposes the effect, this tells the view model the screen paused.
 */
package com.jalnetix.ui.screens.neurodino

import androidx.compose.runtime.DisposableEffectResult

class OnPausedDisposable(private val viewModel: NeuroDinoViewModel) : DisposableEffectResult {
    override fun dispose() = viewModel.onScreenPaused()
}
