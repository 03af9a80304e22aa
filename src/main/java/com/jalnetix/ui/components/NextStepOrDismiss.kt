/*
 * Advances the shared tour step, or dismisses the tour once the last step is reached.
 */
package com.jalnetix.ui.components

import androidx.compose.runtime.MutableState

internal class NextStepOrDismiss(
    private val onDismiss: () -> Unit,
    private val currentStep: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        // With four steps, indices 0–2 advance by one; index 3 calls onDismiss instead.
        if (currentStep.value < discoverySteps.size - 1) {
            currentStep.value++
        } else {
            onDismiss()
        }
    }
}
