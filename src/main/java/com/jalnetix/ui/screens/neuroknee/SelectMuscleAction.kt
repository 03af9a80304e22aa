/*
 * Function object taking a KneeMuscle and handing it unchanged to the view model's selectMuscle
 * method.
 */
package com.jalnetix.ui.screens.neuroknee

import com.jalnetix.signal.KneeMuscle

class SelectMuscleAction(private val viewModel: NeuroKneeViewModel) : (KneeMuscle) -> Unit {
    override fun invoke(muscle: KneeMuscle) { viewModel.selectMuscle(muscle) }
}
