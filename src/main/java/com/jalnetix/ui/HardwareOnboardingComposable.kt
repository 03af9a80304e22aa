/*
 * Turns the hardware onboarding screen's three choices into pushes onto the controller: connect a
 * device, view purchase info, or go to the About route.
 */
package com.jalnetix.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.jalnetix.ui.screens.HardwareOnboardingScreen

class HardwareOnboardingComposable(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Each callback is a plain navigate with no popUpTo, so onboarding stays below the new
        // screen.
        HardwareOnboardingScreen(
            onConnectSensor = { navController.navigate(Screen.ConnectDevice.route) },
            onBuySensor = { navController.navigate(Screen.PurchaseInfo.route) },
            onGoHome = { navController.navigate(Screen.About.route) },
        )
    }
}
