/*
 * Preset choice that sets the session duration to 180 seconds, which is three minutes, and then
 * closes the time dialog.
 */
package com.jalnetix.ui.screens

import androidx.compose.runtime.MutableState

internal class SetSessionDuration180Action(
    private val viewModel: DashboardViewModel,
    private val showTimeDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        viewModel.setSessionDuration(180)
        setShowTimeDialog(showTimeDialog, false)
    }
}
