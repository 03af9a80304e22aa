/*
 * Zero-argument callable clearing the professional muscle selection by passing null.
 */
package com.jalnetix.ui.screens.presession

private class ClearProfessionalMuscleAction(private val viewModel: PreSessionViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.selectProfessionalMuscle(null)
    }
}
