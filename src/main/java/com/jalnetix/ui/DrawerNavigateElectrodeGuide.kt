/*
 * Drawer action: calls navigateTo with Screen.ElectrodeGuide.route, ignoring the returned Job.
 */
package com.jalnetix.ui

import kotlinx.coroutines.Job

private class DrawerNavigateElectrodeGuide(private val navigateTo: (String) -> Job) : () -> Unit { override fun invoke() { navigateTo(Screen.ElectrodeGuide.route) } }
