/*
 * Invoking it only sets the shared showDialog state to false, hiding whatever composable reads it.
 */
package com.jalnetix.ui.screens

import androidx.compose.runtime.MutableState

internal class SettingDestructiveRowDismiss3(
    private val showDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showDialog.value = false
    }
}
