/*
 * Adapts the alerts screen into a navigation destination: back pops the stack, and opening a
 * report pushes the report viewer route built from that report's id.
 */
package com.jalnetix.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.jalnetix.ui.screens.alerts.NeuroAlertsScreen

class AlertsComposable(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The scope and entry arguments are not used here.
        NeuroAlertsScreen(
            onBackClick = { navController.popBackStack() },
            onOpenReportViewer = { reportId ->
                navController.navigate(Screen.ReportViewer.createRoute(reportId))
            }
        )
    }
}
