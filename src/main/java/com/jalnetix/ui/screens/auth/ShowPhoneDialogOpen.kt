/*
 * Click callback that opens the phone dialog by setting its shared flag.
 */
package com.jalnetix.ui.screens.auth

import androidx.compose.runtime.MutableState

internal class ShowPhoneDialogOpen constructor(
    private val showPhoneDialog: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        showPhoneDialog.value = true
    }
}
