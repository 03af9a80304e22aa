/*
 * Selection callback for one option: it reports the option through onValueChange and then
 * collapses the menu by setting the shared expanded flag to false.
 */
package com.jalnetix.ui.screens

import androidx.compose.runtime.MutableState

internal class PatientOptionSelectAction(
    private val onValueChange: (String) -> Unit,
    private val option: String,
    private val expanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        onValueChange(option)
        expanded.value = false
    }
}
