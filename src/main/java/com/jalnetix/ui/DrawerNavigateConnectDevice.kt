/*
 * Drawer action: calls navigateTo with Screen.ConnectDevice.route, ignoring the returned Job.
 */
package com.jalnetix.ui

import kotlinx.coroutines.Job

private class DrawerNavigateConnectDevice(private val navigateTo: (String) -> Job) : () -> Unit { override fun invoke() { navigateTo(Screen.ConnectDevice.route) } }
