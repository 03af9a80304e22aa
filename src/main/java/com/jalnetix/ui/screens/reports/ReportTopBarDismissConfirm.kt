/*
 * Callable that clears the shared confirmation flag, closing the delete prompt without deleting
 * anything.
 */
package com.jalnetix.ui.screens.reports

import androidx.compose.runtime.MutableState

internal class ReportTopBarDismissConfirm(private val showDeleteConfirm: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        showDeleteConfirm.value = false
    }
}
