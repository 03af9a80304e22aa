/*
 * Dismiss callback that sets the shared pre-session-flow flag to false, which hides that flow.
 */
package com.jalnetix.ui.screens

import androidx.compose.runtime.MutableState

internal class ShowPreSessionFlowDismissAction(
    private val showPreSessionFlow: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        setShowPreSessionFlow(showPreSessionFlow, false)
    }
}
