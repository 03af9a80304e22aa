/*
 * A no-argument callback that pushes the terms screen onto the stack.
 */
package com.jalnetix.ui

import androidx.navigation.NavHostController

class TermsAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() { navController.navigate(Screen.Terms.route) }
}
