/*
 * A private singleton callback that does nothing when invoked.
 */
package com.jalnetix.ui.screens

private object ProgressScreenNoOpAction : Function0<Unit> {

    override fun invoke() {}
}
