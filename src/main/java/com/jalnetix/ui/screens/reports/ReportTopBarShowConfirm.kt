/*
 * Callable that sets the shared confirmation flag to true, opening the delete prompt.
 */
package com.jalnetix.ui.screens.reports

import androidx.compose.runtime.MutableState

internal class ReportTopBarShowConfirm(private val showDeleteConfirm: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        showDeleteConfirm.value = true
    }
}
