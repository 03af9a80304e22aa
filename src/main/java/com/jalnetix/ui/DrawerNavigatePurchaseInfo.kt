/*
 * Drawer action: calls navigateTo with Screen.PurchaseInfo.route, ignoring the returned Job.
 */
package com.jalnetix.ui

import kotlinx.coroutines.Job

private class DrawerNavigatePurchaseInfo(private val navigateTo: (String) -> Job) : () -> Unit { override fun invoke() { navigateTo(Screen.PurchaseInfo.route) } }
