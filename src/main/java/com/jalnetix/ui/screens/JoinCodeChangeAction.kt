/*
 * Text-change callback that stores each edited join code in state, which JoinRoomAction later
 * reads.
 */
package com.jalnetix.ui.screens

import androidx.compose.runtime.MutableState

internal class JoinCodeChangeAction(
    private val joinCode: MutableState<String>
) : (String) -> Unit {

    override fun invoke(updatedCode: String) {
        joinCode.value = updatedCode
    }
}
