/*
 * Shows profile setup and, after the view model saves the six entered fields, moves on to hardware
 * onboarding.
 */
package com.jalnetix.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.jalnetix.ui.screens.auth.AuthViewModel
import com.jalnetix.ui.screens.auth.ProfileSetupScreen

class ProfileSetupComposable(
    private val authViewModel: AuthViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        ProfileSetupScreen { name, age, diag, gender, side, muscle ->
            authViewModel.saveProfile(name, age, diag, gender, side, muscle) {
                // Navigation happens only inside the save callback, so nothing moves if
                // saveProfile never calls it.
                navController.navigate(Screen.HardwareOnboarding.route) {
                    // Uses the numeric destination-id overload of popUpTo with id 0, not a route.
                    popUpTo(0)
                }
            }
        }
    }
}
