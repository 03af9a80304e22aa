/*
 * Drawer action: calls navigateTo with Screen.Store.route, ignoring the returned Job.
 */
package com.jalnetix.ui

import kotlinx.coroutines.Job

private class DrawerNavigateStore(private val navigateTo: (String) -> Job) : () -> Unit { override fun invoke() { navigateTo(Screen.Store.route) } }
