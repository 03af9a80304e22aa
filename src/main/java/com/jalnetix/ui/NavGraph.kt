/*
 * Sets up the app's Compose navigation. buildNavGraph registers one composable destination per
 * route on the given builder, and the helper functions move between routes for the drawer and the
 * bottom bar. Home, Settings, Connect Device and Progress take the activity-scoped
 * DashboardViewModel, so they share one instance across back-stack entries. navigateAndClose and
 * navigateTab both use launchSingleTop, so a route already on top is not pushed a second time;
 * navigateTab also saves and restores tab state by popping up to the start destination.
 */
package com.jalnetix.ui

import androidx.activity.ComponentActivity
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import com.jalnetix.ui.screens.ConnectDeviceScreen
import com.jalnetix.ui.screens.DashboardScreen
import com.jalnetix.ui.screens.DashboardViewModel
import com.jalnetix.ui.screens.ProgressScreen
import com.jalnetix.ui.screens.NeuroTrainScreen
import com.jalnetix.ui.screens.SettingsScreen
import androidx.compose.material3.DrawerState
import androidx.compose.material3.Scaffold
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.navArgument
import androidx.navigation.compose.composable
import com.jalnetix.ui.screens.AboutScreen
import com.jalnetix.ui.screens.ElectrodeGuideScreen
import com.jalnetix.ui.screens.EulaScreen
import com.jalnetix.ui.screens.PrivacyScreenPaddingContent
import com.jalnetix.ui.screens.PurchaseInfoScreen
import com.jalnetix.ui.screens.TermsScreen
import com.jalnetix.ui.screens.auth.AuthViewModel
import com.jalnetix.ui.theme.BackgroundLight
import com.jalnetix.ui.screens.reports.NeuroReportsScreen
import com.jalnetix.ui.screens.reports.ReportViewerScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Registers the destination of each route of Screen.kt whose screen is in the build.
 */
fun buildNavGraph(
    builder: NavGraphBuilder,
    authViewModel: AuthViewModel,
    navController: NavHostController,
    drawerState: DrawerState,
    scope: CoroutineScope,
    navigateTo: (String) -> Job
) {
    // The value built from the view model and the controller is called at once with this
    // destination's scope and its back-stack entry; the next two routes work the same way.
    builder.composable(Screen.Auth.route) { AuthComposable(authViewModel, navController)(this, it) }
    builder.composable(Screen.ProfileSetup.route) { ProfileSetupComposable(authViewModel, navController)(this, it) }
    builder.composable(Screen.HardwareOnboarding.route) { HardwareOnboardingComposable(navController)(this, it) }
    // These destinations take a prebuilt content lambda instead of a trailing one; NeuroKnee's is
    // built from navController.
    builder.composable(Screen.PatientProfiles.route, content = PatientProfilesDestination.content)
    // sharedDashboardViewModel is resolved against the activity, not this back-stack entry, so
    // leaving Home does not clear the model.
    builder.composable(Screen.Home.route) { DashboardScreen(sharedDashboardViewModel()) }
    builder.composable(Screen.NeuroTrain.route) { NeuroTrainScreen() }
    builder.composable(Screen.Settings.route) { SettingsScreen(sharedDashboardViewModel()) }
    builder.composable(Screen.ConnectDevice.route) { ConnectDeviceScreen(sharedDashboardViewModel()) }
    builder.composable(Screen.Progress.route) { ProgressScreen(sharedDashboardViewModel()) }
    // DeviceInfo and TherapistMode show a PlaceholderScreen with their route's title.
    builder.composable(Screen.DeviceInfo.route) { PlaceholderScreen(Screen.DeviceInfo.title) }
    builder.composable(Screen.TherapistMode.route) { PlaceholderScreen(Screen.TherapistMode.title) }
    builder.composable(Screen.Eula.route) { EulaScreen() }
    builder.composable(Screen.Terms.route) { TermsScreen() }
    builder.composable(Screen.Privacy.route) { Scaffold(containerColor = BackgroundLight, content = PrivacyScreenPaddingContent) }
    builder.composable(Screen.About.route) { AboutScreen() }
    builder.composable(Screen.ElectrodeGuide.route) { ElectrodeGuideScreen() }
    builder.composable(Screen.PurchaseInfo.route) { PurchaseInfoScreen() }
    builder.composable(Screen.Store.route, content = StoreDestination.content)
    builder.composable(Screen.NeuroKnee.route, content = NeuroKneeDestination.content(navController))
    builder.composable(Screen.NeuroReports.route) {
        // Each tap pushes ReportViewer with the clicked id, filled into the route by createRoute.
        NeuroReportsScreen(onReportClick = { navController.navigate(Screen.ReportViewer.createRoute(it)) })
    }
    // reportId is declared IntType, so it is parsed from the route; if the argument is missing,
    // the screen gets 0.
    builder.composable(Screen.ReportViewer.route, listOf(navArgument("reportId") { type = NavType.IntType })) {
        // popBackStack returns to the report list that pushed this entry.
        ReportViewerScreen(it.arguments?.getInt("reportId") ?: 0, onBack = { navController.popBackStack() })
    }
    // AlertsComposable gets navController, so alerts can open other destinations.
    builder.composable(Screen.NeuroAlerts.route) { AlertsComposable(navController)(this, it) }
    builder.composable(Screen.NeuroMotion.route, content = NeuroMotionDestination.content)
    builder.composable(Screen.NeuroTwin.route, content = NeuroTwinDestination.content)
}

/** One DashboardViewModel for the activity, so Home, Settings, Connect Device and Progress share its state. */
@Composable
private fun sharedDashboardViewModel(): DashboardViewModel =
    hiltViewModel(LocalContext.current as ComponentActivity)

/** Closes the drawer, then opens the route (once, if it is already on top). */
suspend fun navigateAndClose(drawerState: DrawerState, navController: NavHostController, route: String) {
    // close suspends until the drawer has finished closing, so navigation starts only after that.
    drawerState.close()
    // Tapping the route on top again does not stack a second copy.
    navController.navigate(route) { launchSingleTop = true }
}

/**
 * Bottom-bar navigation: one copy of each tab, whose state is kept while another tab is shown.
 * Pages opened from the drawer over a tab close first, so they are not kept as part of it.
 */
fun navigateTab(navController: NavHostController, screen: Screen, tabs: List<Screen>) {
    // Pops while an entry lies below and the current destination is not a tab. For tabs [Home,
    // Progress] with Home → Settings → Privacy on the stack, it pops Privacy, then Settings, and
    // stops at Home. When the root itself is not a tab, the loop stops there because nothing lies
    // below it.
    while (navController.previousBackStackEntry != null && tabs.none { it.route == navController.currentDestination?.route }) {
        navController.popBackStack()
    }
    navController.navigate(screen.route) {
        // Pops back to the start destination and saves the popped tab's state, so switching tabs
        // does not grow the stack.
        popUpTo(navController.graph.findStartDestination().id) { saveState = true }
        launchSingleTop = true
        // Brings back the state saved when this tab was last popped, if there is any.
        restoreState = true
    }
}

fun scrollToEnd(scope: CoroutineScope, scrollState: ScrollState) {
    // Launched in scope because animateScrollTo suspends. maxValue is read once, so content that
    // grows during the animation is not followed.
    scope.launch { scrollState.animateScrollTo(scrollState.maxValue) }
}

/**
 * Only the drawn layer moves sideways by offset pixels; the layout position stays the same.
 */
fun arrowBounceLayer(layer: GraphicsLayerScope, offset: Float) {
    layer.translationX = offset
}
