/*
 * Dismiss callback that sets the shared time-dialog flag to false and leaves the session duration
 * unchanged.
 */
package com.jalnetix.ui.screens

import androidx.compose.runtime.MutableState

internal class ShowTimeDialogDismissAction(
    private val showTimeDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        setShowTimeDialog(showTimeDialog, false)
    }
}
