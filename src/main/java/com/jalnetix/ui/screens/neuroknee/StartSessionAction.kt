/*
 * Function value that calls startSession on its held view model whenever invoked.
 */
package com.jalnetix.ui.screens.neuroknee

class StartSessionAction(private val viewModel: NeuroKneeViewModel) : () -> Unit {
    override fun invoke() { viewModel.startSession() }
}
