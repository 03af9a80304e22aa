/*
 * Confirms a typed session length by parsing the shared text as whole minutes, applying it, and
 * closing the time dialog.
 */
package com.jalnetix.ui.screens

import androidx.compose.runtime.MutableState

internal class CustomDurationConfirmAction(
    private val viewModel: DashboardViewModel,
    private val customDurationText: MutableState<String>,
    private val showTimeDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        val mins = getCustomDurationText(customDurationText).toIntOrNull()
        // Blank, non-numeric, zero or negative text leaves the dialog open and the duration
        // unchanged; for example, "5" becomes 300.
        if (mins != null && mins > 0) {
            // The entered minutes are passed on as seconds.
            viewModel.setSessionDuration(mins * 60)
            setShowTimeDialog(showTimeDialog, false)
        }
    }
}
