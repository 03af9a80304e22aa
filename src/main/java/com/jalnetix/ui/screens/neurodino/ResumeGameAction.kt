/*
 * Wraps the view model as a no-argument callback that resumes the game.
 */
package com.jalnetix.ui.screens.neurodino

internal class ResumeGameAction(private val viewModel: NeuroDinoViewModel): () -> Unit {
    override fun invoke() {
        viewModel.resumeGame()
    }
}
