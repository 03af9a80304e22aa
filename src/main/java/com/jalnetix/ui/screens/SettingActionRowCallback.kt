package com.jalnetix.ui.screens

// Default click handler for a setting row; does nothing.
internal class SettingActionRowCallback : () -> Unit {
    /**
     * Empty body keeps the row clickable without any side effect.
     */
    override fun invoke() {}
}
