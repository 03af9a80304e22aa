/*
 * Click handler that copies the current envelope reading into the baseline state and sets the
 * calibration step to 2, before FinishCalibrationAction reads that baseline.
 */
package com.jalnetix.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal class CaptureBaseAction(
    private val currentEnv: State<Int>,
    private val base: MutableState<Int>,
    private val step: MutableState<Int>
) : () -> Unit {

    override fun invoke() {
        base.value = currentEnv.value
        step.value = 2
    }
}
