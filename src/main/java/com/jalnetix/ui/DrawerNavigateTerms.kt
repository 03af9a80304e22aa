/*
 * Drawer action: calls navigateTo with Screen.Terms.route, ignoring the returned Job.
 */
package com.jalnetix.ui

import kotlinx.coroutines.Job

private class DrawerNavigateTerms(private val navigateTo: (String) -> Job) : () -> Unit { override fun invoke() { navigateTo(Screen.Terms.route) } }
