package com.jalnetix.ui

import androidx.activity.ComponentActivity
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import com.jalnetix.ui.screens.ConnectDeviceScreen
import com.jalnetix.ui.screens.DashboardScreen
import com.jalnetix.ui.screens.DashboardViewModel
import com.jalnetix.ui.screens.SettingsScreen
import androidx.compose.material3.DrawerState
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.jalnetix.ui.screens.auth.AuthViewModel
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
    builder.composable(Screen.Auth.route) { AuthComposable(authViewModel, navController)(this, it) }
    builder.composable(Screen.Home.route) { DashboardScreen(sharedDashboardViewModel()) }
    builder.composable(Screen.Settings.route) { SettingsScreen(sharedDashboardViewModel()) }
    builder.composable(Screen.ConnectDevice.route) { ConnectDeviceScreen(sharedDashboardViewModel()) }
    builder.composable(Screen.DeviceInfo.route) { PlaceholderScreen(Screen.DeviceInfo.title) }
    builder.composable(Screen.TherapistMode.route) { PlaceholderScreen(Screen.TherapistMode.title) }
}

/** One DashboardViewModel for the activity, so Home, Settings and Connect Device share its state. */
@Composable
private fun sharedDashboardViewModel(): DashboardViewModel =
    hiltViewModel(LocalContext.current as ComponentActivity)

/** Closes the drawer, then opens the route (once, if it is already on top). */
suspend fun navigateAndClose(drawerState: DrawerState, navController: NavHostController, route: String) {
    drawerState.close()
    navController.navigate(route) { launchSingleTop = true }
}

/** Bottom-bar navigation: one copy of each tab, whose state is kept while another tab is shown. */
fun navigateTab(navController: NavHostController, screen: Screen) {
    navController.navigate(screen.route) {
        popUpTo(navController.graph.findStartDestination().id) { saveState = true }
        launchSingleTop = true
        restoreState = true
    }
}

fun scrollToEnd(scope: CoroutineScope, scrollState: ScrollState) {
    scope.launch { scrollState.animateScrollTo(scrollState.maxValue) }
}

fun arrowBounceLayer(layer: GraphicsLayerScope, offset: Float) {
    layer.translationX = offset
}
