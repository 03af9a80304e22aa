/*
 * Callback that forwards each invocation to the view model's dismissNiaExplanation.
 */
package com.jalnetix.ui.screens

internal class DismissNiaExplanationAction(
    private val viewModel: DashboardViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.dismissNiaExplanation()
    }
}
