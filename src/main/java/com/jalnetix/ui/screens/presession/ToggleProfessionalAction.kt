/*
 * Zero-argument callable flipping the shared show-professional flag each time it is invoked.
 */
package com.jalnetix.ui.screens.presession

import androidx.compose.runtime.MutableState

private class ToggleProfessionalAction(private val showProfessional: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showProfessional.value = !showProfessional.value
    }
}
