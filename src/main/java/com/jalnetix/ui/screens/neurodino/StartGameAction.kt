/*
 * A no-argument callback that starts the game by calling the view model's startGame.
 */
package com.jalnetix.ui.screens.neurodino

internal class StartGameAction(private val viewModel: NeuroDinoViewModel): () -> Unit {
    override fun invoke() {
        viewModel.startGame()
    }
}
