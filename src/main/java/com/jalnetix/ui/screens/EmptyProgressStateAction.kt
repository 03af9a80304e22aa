/*
 * Provides a callback that does nothing when invoked.
 */
package com.jalnetix.ui.screens

object EmptyProgressStateAction : (() -> Unit) {
    override fun invoke() {}
}
