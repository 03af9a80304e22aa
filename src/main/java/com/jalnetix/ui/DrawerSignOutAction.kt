/*
 * Wraps an AuthViewModel in a no-argument callback that calls its signOut method.
 */
package com.jalnetix.ui

import com.jalnetix.ui.screens.auth.AuthViewModel

private class DrawerSignOutAction(private val authViewModel: AuthViewModel) : () -> Unit { override fun invoke() { authViewModel.signOut() } }
