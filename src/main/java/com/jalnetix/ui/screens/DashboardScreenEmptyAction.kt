/*
 * A no-argument callback whose invoke does nothing.
 */
package com.jalnetix.ui.screens

internal object DashboardScreenEmptyAction : () -> Unit {
    override fun invoke() {
    }
}
