/*
 * A reusable no-argument callback that pops the controller's back stack.
 */
package com.jalnetix.ui

import androidx.navigation.NavHostController

class OnboardingBackAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() { navController.popBackStack() }
}
