/*
 * Toggles review demo mode by reading isDemo when clicked and sending its negation, e.g. true
 * becomes false, to the view model.
 */
package com.jalnetix.ui.screens

import androidx.compose.runtime.State

internal class SettingsDemoModeToggle(
    private val dashboardViewModel: DashboardViewModel,
    private val isDemo: State<Boolean>
) : () -> Unit {
    override fun invoke() {
        dashboardViewModel.setReviewDemoMode(!isDemo.value)
    }
}
