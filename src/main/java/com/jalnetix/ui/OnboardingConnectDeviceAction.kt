/*
 * A no-argument callback that opens the connect-device screen.
 */
package com.jalnetix.ui

import androidx.navigation.NavHostController

class OnboardingConnectDeviceAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        // Entries above Home are popped first, and Home itself stays because inclusive is not set.
        navController.navigate(Screen.ConnectDevice.route) { popUpTo(Screen.Home.route) }
    }
}
