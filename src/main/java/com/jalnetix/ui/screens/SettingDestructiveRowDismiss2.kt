/*
 * Dismisses the dialog by writing false to the caller-owned showDialog state, so Compose readers
 * recompose hidden.
 */
package com.jalnetix.ui.screens

import androidx.compose.runtime.MutableState

internal class SettingDestructiveRowDismiss2(
    private val showDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showDialog.value = false
    }
}
