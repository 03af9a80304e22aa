/*
 * Drawer action: calls navigateTo with Screen.Settings.route, ignoring the returned Job.
 */
package com.jalnetix.ui

import kotlinx.coroutines.Job

private class DrawerNavigateSettings(private val navigateTo: (String) -> Job) : () -> Unit { override fun invoke() { navigateTo(Screen.Settings.route) } }
