/*
 * Moves the shared tour step back by one, so the card slides in its backward direction.
 */
package com.jalnetix.ui.components

import androidx.compose.runtime.MutableState

internal class PreviousStep(
    private val currentStep: MutableState<Int>
) : () -> Unit {
    override fun invoke(): Unit {
        currentStep.value--
    }
}
