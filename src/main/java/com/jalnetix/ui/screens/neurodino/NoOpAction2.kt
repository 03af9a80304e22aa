/*
 * Another stateless no-argument callback; calling it performs no work at all.
 */
package com.jalnetix.ui.screens.neurodino

internal object NoOpAction2: () -> Unit {
    override fun invoke() {}
}
