/*
 * Callback that forwards to DinoBattleViewModel.createRoom, which launches room creation in
 * viewModelScope.
 */
package com.jalnetix.ui.screens

internal class CreateRoomAction(
    private val viewModel: DinoBattleViewModel
) : () -> Unit {

    override fun invoke() {
        viewModel.createRoom()
    }
}
