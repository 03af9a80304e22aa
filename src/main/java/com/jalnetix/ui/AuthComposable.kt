package com.jalnetix.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.jalnetix.ui.screens.auth.AuthScreen
import com.jalnetix.ui.screens.auth.AuthViewModel

/**
 * Wraps the sign-in screen as a navigation destination; once signed in, the user goes on to
 * profile setup on the same controller.
 */
class AuthComposable(
    private val authViewModel: AuthViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The scope and back-stack entry are not read, so this screen takes no route arguments.
        AuthScreen(authViewModel, MainContentNavigateProfileSetup(navController))
    }
}
