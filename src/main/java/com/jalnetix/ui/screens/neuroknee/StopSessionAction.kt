/*
 * No-argument function object delegating each invocation to the held view model's stopSession.
 */
package com.jalnetix.ui.screens.neuroknee

class StopSessionAction(private val viewModel: NeuroKneeViewModel) : () -> Unit {
    override fun invoke() { viewModel.stopSession() }
}
