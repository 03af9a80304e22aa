/*
 * Click callback that hands the offline choice to authViewModel.continueOffline().
 */
package com.jalnetix.ui.screens.auth

internal class ContinueOfflineClick constructor(
    private val authViewModel: AuthViewModel
) : Function0<Unit> {
    override fun invoke() {
        authViewModel.continueOffline()
    }
}
