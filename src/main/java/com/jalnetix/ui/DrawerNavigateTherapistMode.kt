/*
 * Drawer action: calls navigateTo with Screen.TherapistMode.route, ignoring the returned Job.
 */
package com.jalnetix.ui

import kotlinx.coroutines.Job

private class DrawerNavigateTherapistMode(private val navigateTo: (String) -> Job) : () -> Unit { override fun invoke() { navigateTo(Screen.TherapistMode.route) } }
