/*
 * Forwards each Boolean it receives unchanged to the dashboard view model's review demo mode
 * setter.
 */
package com.jalnetix.ui.screens

internal class ReviewDemoModeListener(
    private val dashboardViewModel: DashboardViewModel
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        dashboardViewModel.setReviewDemoMode(enabled)
    }
}
