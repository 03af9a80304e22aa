/*
 * Drawer action: calls navigateTo with Screen.DeviceInfo.route, ignoring the returned Job.
 */
package com.jalnetix.ui

import kotlinx.coroutines.Job

private class DrawerNavigateDeviceInfo(private val navigateTo: (String) -> Job) : () -> Unit { override fun invoke() { navigateTo(Screen.DeviceInfo.route) } }
