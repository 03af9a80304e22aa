/*
 * Joins the room using the join code's value at click time, and the view model uppercases it.
 */
package com.jalnetix.ui.screens

import androidx.compose.runtime.MutableState

internal class JoinRoomAction(
    private val viewModel: DinoBattleViewModel,
    private val joinCode: MutableState<String>
) : () -> Unit {

    override fun invoke() {
        viewModel.joinRoom(joinCode.value)
    }
}
