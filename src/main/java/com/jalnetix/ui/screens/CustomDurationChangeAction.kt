/*
 * Text-change callback that writes each new entry into the shared custom-duration text state
 * through setCustomDurationText.
 */
package com.jalnetix.ui.screens

import androidx.compose.runtime.MutableState

internal class CustomDurationChangeAction(
    private val customDurationText: MutableState<String>
) : (String) -> Unit {
    override fun invoke(text: String) {
        setCustomDurationText(customDurationText, text)
    }
}
