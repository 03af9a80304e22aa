/*
 * Runs NeuroTrain as a state machine held in NeuroTrainViewModel: the screenState flow picks which
 * branch is composed, and the view-model calls in each branch move it forward or back to game
 * selection. The mute and haptics switches stay on every in-screen state. When the state is
 * LIVE_GAME and the chosen game is NeuroDino, the whole layout is replaced by NeuroDinoScreen,
 * which is fed this screen's calibration and settings. The view model is told when the screen
 * enters and leaves composition.
 */
package com.jalnetix.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.jalnetix.ui.screens.neurodino.NeuroDinoScreen
import com.jalnetix.ui.screens.neurodino.NeuroDinoViewModel
import com.jalnetix.ui.theme.BackgroundLight
import com.jalnetix.ui.theme.PrimaryTeal
import com.jalnetix.ui.theme.TextPrimary
import com.jalnetix.ui.theme.TextSecondary

/**
 * NeuroTrain: game choice, dumbbell set-up, personal calibration, the rep game and its results.
 * The NeuroDino choice plays NeuroDinoScreen from the same device stream, with this calibration.
 */
@Composable
fun NeuroTrainScreen(viewModel: NeuroTrainViewModel = hiltViewModel()) {
    val screenState by viewModel.screenState.collectAsState()
    val selectedGame by viewModel.selectedGame.collectAsState()
    val isMuted by viewModel.isMuted.collectAsState()
    val hapticsEnabled by viewModel.hapticsEnabled.collectAsState()
    val calibration by viewModel.calibrationData.collectAsState()

    // Resume runs when the screen enters composition, and pause runs when it leaves. Leaving
    // includes switching to the NeuroDino branch, because that branch returns before this effect
    // is composed.
    DisposableEffect(viewModel) {
        viewModel.onScreenResumed()
        onDispose { viewModel.onScreenPaused() }
    }

    // This check must come before the Column, so the dino game takes the whole screen and the
    // in-screen live game is not drawn. The early return skips everything below it.
    if (screenState == TrainScreenState.LIVE_GAME && selectedGame == NeuroGameType.NEURODINO) {
        val dinoViewModel: NeuroDinoViewModel = hiltViewModel()
        // Re-runs whenever calibration, mute or haptics change. It writes the active envelope into
        // the dino view model's current calibration object and carries the settings over. Sound is
        // the opposite of muted.
        LaunchedEffect(calibration, isMuted, hapticsEnabled) {
            dinoViewModel.calibrationData.value.comfortableSessionReference = calibration.activeEnvelope
            dinoViewModel.soundEnabled = !isMuted
            dinoViewModel.hapticsEnabled = hapticsEnabled
        }
        NeuroDinoScreen(dinoViewModel, onExit = viewModel::returnToSelection)
        return
    }

    Column(
        modifier = Modifier.fillMaxSize().background(BackgroundLight).verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text("NeuroTrain", color = TextPrimary, fontSize = 22.sp, fontWeight = FontWeight.Bold)
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Text("Mute", color = TextSecondary)
            Switch(checked = isMuted, onCheckedChange = { viewModel.toggleMute() })
            Text("Haptics", color = TextSecondary)
            Switch(checked = hapticsEnabled, onCheckedChange = { viewModel.toggleHaptics() })
        }
        // The else branch covers any state not listed here and draws nothing below the switches.
        when (screenState) {
            TrainScreenState.GAME_SELECTION -> {
                Text("Choose a game", color = TextSecondary)
                TrainButton("NeuroDumbbell") { viewModel.selectGame(NeuroGameType.NEURODUMBBELL) }
                TrainButton("NeuroDino") { viewModel.selectGame(NeuroGameType.NEURODINO) }
            }
            TrainScreenState.MUSCLE_SELECTION -> DumbbellSetup(viewModel)
            TrainScreenState.DEVICE_CONNECTION -> {
                // This is collected only while this branch is composed. Calibrate stays disabled
                // until the view model reports a connection.
                val isConnected by viewModel.isConnected.collectAsState()
                Text(if (isConnected) "Device connected" else "Connect the device from Home first.", color = TextPrimary)
                TrainButton("Calibrate", enabled = isConnected) { viewModel.proceedToCalibration() }
                TextButton(onClick = { viewModel.returnToSelection() }) { Text("Back") }
            }
            TrainScreenState.PERSONAL_CALIBRATION -> {
                val envelope by viewModel.currentEnvelope.collectAsState()
                Text("Personal calibration", color = TextPrimary, fontWeight = FontWeight.Bold)
                Text("Relax completely, then flex comfortably three times when asked.", color = TextSecondary)
                // toInt truncates, so an envelope of 12.9 shows as 12.
                Text("Signal: ${envelope.toInt()}", color = PrimaryTeal)
            }
            TrainScreenState.LIVE_GAME -> DumbbellGame(viewModel, calibration)
            TrainScreenState.SESSION_RESULTS -> {
                val result by viewModel.sessionResult.collectAsState()
                val totalReps by viewModel.totalReps.collectAsState()
                Text("Session Results", color = TextPrimary, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                // Shows valid reps against the total, for example "Reps: 7 / 10". Attempts are
                // shown on their own line.
                Text("Reps: ${result.validReps} / $totalReps", color = PrimaryTeal, fontSize = 18.sp)
                Text("Attempts: ${result.attempts}", color = TextSecondary)
                TrainButton("Play Again") { viewModel.returnToSelection() }
            }
            else -> {}
        }
    }
}

@Composable
private fun TrainButton(text: String, enabled: Boolean = true, onClick: () -> Unit) {
    Button(onClick = onClick, enabled = enabled, colors = ButtonDefaults.buttonColors(containerColor = PrimaryTeal)) {
        Text(text)
    }
}

@Composable
private fun DumbbellSetup(viewModel: NeuroTrainViewModel) {
    // The choices are seeded once from the view model and then kept locally. The chips change only
    // these locals, and nothing reaches the view model until Continue passes both to
    // setDumbbellConfig. Because remember has no key, later view-model changes do not reseed them
    // while the set-up stays composed.
    var mode by remember { mutableStateOf(viewModel.dumbbellMode.value) }
    var side by remember { mutableStateOf(viewModel.avatarSide.value) }
    Text("NeuroDumbbell set-up", color = TextPrimary, fontWeight = FontWeight.Bold)
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        FilterChip(selected = mode == DumbbellGameMode.PULSE_CURL, onClick = { mode = DumbbellGameMode.PULSE_CURL }, label = { Text("Pulse Curl") })
        FilterChip(selected = mode == DumbbellGameMode.CONTROLLED_CURL, onClick = { mode = DumbbellGameMode.CONTROLLED_CURL }, label = { Text("Controlled Curl") })
    }
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        FilterChip(selected = side == AvatarSide.RIGHT, onClick = { side = AvatarSide.RIGHT }, label = { Text("Right arm") })
        FilterChip(selected = side == AvatarSide.LEFT, onClick = { side = AvatarSide.LEFT }, label = { Text("Left arm") })
    }
    // Continue always sends a mode and a side, because both start from the view model's current
    // values.
    TrainButton("Continue") { viewModel.setDumbbellConfig(mode, side) }
    TextButton(onClick = { viewModel.returnToSelection() }) { Text("Back") }
}

@Composable
private fun DumbbellGame(viewModel: NeuroTrainViewModel, calibration: CalibrationData) {
    val reps by viewModel.repsCompleted.collectAsState()
    val totalReps by viewModel.totalReps.collectAsState()
    val repState by viewModel.repState.collectAsState()
    val envelope by viewModel.smoothedEnvelope.collectAsState()
    val trigger by viewModel.hardwareTrigger.collectAsState()
    val mode by viewModel.dumbbellMode.collectAsState()
    val side by viewModel.avatarSide.collectAsState()
    Text("Reps: $reps / $totalReps", color = PrimaryTeal, fontSize = 24.sp, fontWeight = FontWeight.Bold)
    // Underscores in the rep state's enum name become spaces, so a name like A_B shows as "A B".
    Text(repState.name.replace('_', ' '), color = TextPrimary, fontSize = 18.sp)
    // A trigger of exactly 1 shows the dumbbell up. Every other value shows it down.
    Text(if (trigger == 1) "Dumbbell up (${side.name.lowercase()} arm)" else "Dumbbell down", color = TextSecondary)
    // All three values are truncated to whole numbers, so the signal can be compared by eye with
    // the target and rest levels.
    Text("Signal ${envelope.toInt()} · target ${calibration.targetEnvelope.toInt()} · rest ${calibration.restEnvelope.toInt()}", color = TextSecondary)
    // Only the controlled curl mode shows the hold instruction.
    if (mode == DumbbellGameMode.CONTROLLED_CURL) {
        Text("Reach the target, hold 3 s, then relax.", color = TextSecondary)
    }
    OutlinedButton(onClick = { viewModel.endSession() }) { Text("End Session") }
}
