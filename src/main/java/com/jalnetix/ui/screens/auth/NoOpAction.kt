/*
 * Callback that does nothing, for slots that require some action.
 */
package com.jalnetix.ui.screens.auth

internal class NoOpAction constructor() : Function0<Unit> {
    override fun invoke() {
        // Intentionally does nothing.
    }
}
