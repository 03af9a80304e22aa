/*
 * A shared zero-argument action object that does nothing when invoked.
 */
package com.jalnetix.ui.screens.neurodino

internal object NeuroDinoNoOpAction: () -> Unit {
    override fun invoke() {}
}
