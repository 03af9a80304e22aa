/*
 * Zero-argument callable passing its captured muscle to the view model as the professional
 * selection.
 */
package com.jalnetix.ui.screens.presession

import com.jalnetix.data.models.Muscle

private class SelectProfessionalMuscleAction(
    private val viewModel: PreSessionViewModel,
    private val muscle: Muscle
) : () -> Unit {
    override fun invoke() {
        viewModel.selectProfessionalMuscle(muscle)
    }
}
