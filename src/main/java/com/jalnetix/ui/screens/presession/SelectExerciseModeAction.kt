/*
 * Zero-argument callable that hands its captured exercise mode to the view model when invoked.
 */
package com.jalnetix.ui.screens.presession

import com.jalnetix.data.models.ExerciseMode

private class SelectExerciseModeAction(
    private val viewModel: PreSessionViewModel,
    private val mode: ExerciseMode
) : () -> Unit {
    override fun invoke() {
        viewModel.selectExerciseMode(mode)
    }
}
