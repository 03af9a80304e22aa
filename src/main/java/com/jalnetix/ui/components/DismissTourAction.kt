/*
 * Wraps a dismiss callback as a function object that forwards each call to it.
 */
package com.jalnetix.ui.components

internal class DismissTourAction(
    private val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke(): Unit = onDismiss()
}
