/*
 * Begins calibration by setting the shared step state to 1.
 */
package com.jalnetix.ui.screens

import androidx.compose.runtime.MutableState

internal class StartCalibrationAction(
    private val step: MutableState<Int>
) : () -> Unit {

    override fun invoke() {
        step.value = 1
    }
}
