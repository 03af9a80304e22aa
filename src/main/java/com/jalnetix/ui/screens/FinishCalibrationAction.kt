/*
 * Completes calibration by taking the current envelope as the peak and passing it, with the
 * earlier captured baseline, to calibrate before calling onComplete.
 */
package com.jalnetix.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal class FinishCalibrationAction(
    private val viewModel: DinoBattleViewModel,
    private val onComplete: () -> Unit,
    private val currentEnv: State<Int>,
    private val peak: MutableState<Int>,
    private val base: MutableState<Int>
) : () -> Unit {

    override fun invoke() {
        peak.value = currentEnv.value
        viewModel.calibrate(base.value, peak.value)
        onComplete()
    }
}
