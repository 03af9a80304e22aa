/*
 * Bridges the multiplayer manager and the TCP socket for the dino battle screens, re-exposing
 * their room, player, error and connection state. A collector started in init runs for the view
 * model's lifetime, copying each packet's envelope into currentEnvelope and sending a JUMP event
 * when it exceeds the threshold set by calibrate. Jumps only fire after calibration, and leaveRoom
 * clears that calibration again.
 */
package com.jalnetix.ui.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jalnetix.connection.TcpSocketManager
import com.jalnetix.engine.DinoMultiplayerManager

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class DinoBattleViewModel @Inject constructor(
    private val multiplayerManager: DinoMultiplayerManager,
    private val tcpSocketManager: TcpSocketManager
) : ViewModel() {

    val roomState = multiplayerManager.roomState
    val localPlayerState = multiplayerManager.localPlayerState
    val opponentState = multiplayerManager.opponentState
    val connectionError = multiplayerManager.connectionError
    val isConnected = tcpSocketManager.isConnected

    // Calibration data
    val isCalibrated = MutableStateFlow(false)

    val baselineValue = MutableStateFlow(0)

    val peakValue = MutableStateFlow(0)

    val currentEnvelope = MutableStateFlow(0)

    val activationThreshold = MutableStateFlow(0)
    private val refractoryPeriodMs = 500L

    init {
        // Coleta stream para obter envelope e detectar ativações musculares
        viewModelScope.launch {
            tcpSocketManager.dataStream.collect { packet ->
                val env = packet.envelope
                currentEnvelope.value = env

                // The positive-threshold check matters because calibrate(0, 2) gives 0 + 2/3 = 0,
                // and that result is treated as uncalibrated.
                if (isCalibrated.value && activationThreshold.value > 0) {
                    if (env > activationThreshold.value) {
                        val now = System.currentTimeMillis()
                        // Jumps are spaced by at least 500 ms from the local player's
                        // lastEventTime, so with a last event at 1000 ms and now at 1400 ms
                        // nothing is sent.
                        if (now - localPlayerState.value.lastEventTime > refractoryPeriodMs) {
                            triggerJump()
                        }
                    }
                }
            }
        }
    }

    fun createRoom() {
        viewModelScope.launch {
            multiplayerManager.createRoom()
        }
    }

    fun joinRoom(roomId: String) {
        viewModelScope.launch {
            // The typed code is uppercased before joining, so "ab12" reaches the manager as
            // "AB12".
            multiplayerManager.joinRoom(roomId.uppercase())
        }
    }

    fun setReady(isReady: Boolean) {
        multiplayerManager.setReady(isReady)
    }

    /**
     * Integer division truncates the threshold, so base 100 and peak 400 give 100 + 300/3 = 200.
     */
    fun calibrate(base: Int, peak: Int) {
        baselineValue.value = base
        peakValue.value = peak
        // O limiar de ativação usa 1/3 da amplitude entre o repouso e a contração máxima.
        activationThreshold.value = base + (peak - base) / 3
        isCalibrated.value = true
    }

    private fun triggerJump() {
        multiplayerManager.sendGameEvent("JUMP")
    }

    fun updateScore(score: Int, obstaclesCleared: Int) {
        multiplayerManager.updateScore(score, obstaclesCleared)
    }

    fun startGame() {
        multiplayerManager.startGame()
    }

    fun finishGame() {
        multiplayerManager.finishGame()
    }

    fun leaveRoom() {
        multiplayerManager.leaveRoom()
        // Clearing calibration here stops the collector from sending jumps until calibrate runs
        // again.
        isCalibrated.value = false
        baselineValue.value = 0
        peakValue.value = 0
        activationThreshold.value = 0
    }

    override fun onCleared() {
        super.onCleared()
        multiplayerManager.leaveRoom()
    }
}
