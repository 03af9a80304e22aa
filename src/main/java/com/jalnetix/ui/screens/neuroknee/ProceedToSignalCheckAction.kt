/*
 * Function value that calls proceedToSignalCheck on the held view model each time it runs.
 */
package com.jalnetix.ui.screens.neuroknee

class ProceedToSignalCheckAction(private val viewModel: NeuroKneeViewModel) : () -> Unit {
    override fun invoke() { viewModel.proceedToSignalCheck() }
}
