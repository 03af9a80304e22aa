/*
 * Drawer action: calls navigateTo with Screen.Privacy.route, ignoring the returned Job.
 */
package com.jalnetix.ui

import kotlinx.coroutines.Job

private class DrawerNavigatePrivacy(private val navigateTo: (String) -> Job) : () -> Unit { override fun invoke() { navigateTo(Screen.Privacy.route) } }
