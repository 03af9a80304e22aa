package com.jalnetix.ui.screens.reports

// No-op action for the selection toolbar
internal object SelectionToolbarAction2 : Function0<Unit> {
    /**
     * Does nothing when invoked; a single shared instance serves wherever this action is passed.
     */
    override fun invoke() {}
}
