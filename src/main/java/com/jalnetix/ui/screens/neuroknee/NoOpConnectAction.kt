/*
 * Singleton no-argument function whose invocation has no effect, for connect callbacks.
 */
package com.jalnetix.ui.screens.neuroknee

object NoOpConnectAction : () -> Unit {
    override fun invoke() {}
}
