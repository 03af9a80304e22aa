/*
 * Callable that first hides the delete confirmation, then runs the supplied delete action.
 */
package com.jalnetix.ui.screens.reports

import androidx.compose.runtime.MutableState

internal class ReportTopBarConfirmDelete(
    private val onDelete: () -> Unit,
    private val showDeleteConfirm: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        showDeleteConfirm.value = false
        onDelete()
    }
}
