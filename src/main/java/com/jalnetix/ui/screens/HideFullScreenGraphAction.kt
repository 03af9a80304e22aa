/*
 * Callback that sets the shared full-screen-graph flag to false, leaving full-screen graph mode.
 */
package com.jalnetix.ui.screens

import androidx.compose.runtime.MutableState

internal class HideFullScreenGraphAction(
    private val isFullScreenGraph: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        setIsFullScreenGraph(isFullScreenGraph, false)
    }
}
