/*
 * Exposes the view model's backToSetup call as a reusable no-argument function value.
 */
package com.jalnetix.ui.screens.neuroknee

class BackToSetupAction(private val viewModel: NeuroKneeViewModel) : () -> Unit {
    override fun invoke() { viewModel.backToSetup() }
}
