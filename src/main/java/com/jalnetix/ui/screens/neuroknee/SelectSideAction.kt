package com.jalnetix.ui.screens.neuroknee

import com.jalnetix.signal.KneeSide

/**
 * Function value forwarding every KneeSide argument directly to selectSide on its held view model.
 */
class SelectSideAction(private val viewModel: NeuroKneeViewModel) : (KneeSide) -> Unit {
    override fun invoke(side: KneeSide) { viewModel.selectSide(side) }
}
