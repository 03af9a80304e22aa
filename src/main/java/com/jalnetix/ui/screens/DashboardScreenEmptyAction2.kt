/*
 * Same as DashboardScreenEmptyAction: a no-argument callback that does nothing.
 */
package com.jalnetix.ui.screens

internal object DashboardScreenEmptyAction2 : () -> Unit {
    override fun invoke() {
    }
}
