/*
 * Navigates the given controller to the ProfileSetup screen's route when called, taking no
 * arguments.
 */
package com.jalnetix.ui

import androidx.navigation.NavHostController

internal class MainContentNavigateProfileSetup(private val navController: NavHostController) : () -> Unit { override fun invoke() { navController.navigate(Screen.ProfileSetup.route) } }
