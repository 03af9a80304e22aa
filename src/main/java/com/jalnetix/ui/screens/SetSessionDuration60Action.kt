/*
 * Preset choice that sets the session duration to 60 seconds, which is one minute, and then closes
 * the time dialog.
 */
package com.jalnetix.ui.screens

import androidx.compose.runtime.MutableState

internal class SetSessionDuration60Action(
    private val viewModel: DashboardViewModel,
    private val showTimeDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        viewModel.setSessionDuration(60)
        setShowTimeDialog(showTimeDialog, false)
    }
}
