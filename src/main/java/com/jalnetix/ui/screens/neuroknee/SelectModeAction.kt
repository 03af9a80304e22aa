/*
 * Passes each KneeTestMode it receives straight to the view model's selectMode, as a function.
 */
package com.jalnetix.ui.screens.neuroknee

import com.jalnetix.signal.KneeTestMode

class SelectModeAction(private val viewModel: NeuroKneeViewModel) : (KneeTestMode) -> Unit {
    override fun invoke(mode: KneeTestMode) { viewModel.selectMode(mode) }
}
