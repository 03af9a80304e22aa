/*
 * Compose screens for a 1-vs-1 lobby, driven by the StateFlows of DinoBattleViewModel. With no
 * room, the screen shows a create/join card; once a room exists, it shows the room code, both
 * players' ready states, and the ready and start controls. The screen itself keeps only the typed
 * join code and whether the calibration dialog is open; everything else is read from the view
 * model and recomposes when it emits. Calibration goes through DinoCalibrationDialog, which
 * samples the live envelope twice and passes baseline and peak to viewModel.calibrate. Readying
 * stays disabled until calibration succeeds, and navigation to the game is driven by an effect
 * keyed on room status.
 */
package com.jalnetix.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.jalnetix.ui.theme.BackgroundLight
import com.jalnetix.ui.theme.BorderLight
import com.jalnetix.ui.theme.CardBackground
import com.jalnetix.ui.theme.ErrorRed
import com.jalnetix.ui.theme.PrimaryTeal
import com.jalnetix.ui.theme.SecondaryBlue
import com.jalnetix.ui.theme.SuccessGreen
import com.jalnetix.ui.theme.TextPrimary
import com.jalnetix.ui.theme.TextSecondary

/**
 * The viewModel defaults to hiltViewModel(), so callers normally supply only the two navigation
 * callbacks.
 */
@Composable
fun DinoBattleLobbyScreen(
    onNavigateBack: () -> Unit,
    onNavigateToGame: (String) -> Unit,
    viewModel: DinoBattleViewModel = hiltViewModel()
) {
    // collectAsState() without an initial value is the StateFlow overload, so each read starts
    // from the flow's current value. roomState is nullable, while the local and opponent states
    // are always present and expose isReady.
    val roomState by viewModel.roomState.collectAsState()
    val localState by viewModel.localPlayerState.collectAsState()
    val opponentState by viewModel.opponentState.collectAsState()
    val error by viewModel.connectionError.collectAsState()
    val isCalibrated by viewModel.isCalibrated.collectAsState()

    // Held with remember rather than rememberSaveable, so the typed code survives recomposition
    // but not recreation of the activity.
    var joinCode by remember { mutableStateOf("") }
    var showCalibration by remember { mutableStateOf(false) }

    // Navigate to the game once the room switches to playing
    LaunchedEffect(roomState?.status) {
        // The effect reruns only when the status value changes, and it also fires on first
        // composition if the room is already playing. The !! cannot fail here because the status
        // check passes only when roomState is non-null.
        if (roomState?.status == "PLAYING") {
            onNavigateToGame(roomState!!.roomId)
        }
    }

    // AlertDialog draws in its own window, so placing it before the Column does not affect the
    // layout below.
    if (showCalibration) {
        DinoCalibrationDialog(viewModel) { showCalibration = false }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(BackgroundLight)
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // leaveRoom is called before navigating back, even in create/join mode when no room
            // exists yet.
            IconButton(onClick = { viewModel.leaveRoom(); onNavigateBack() }) {
                Icon(Icons.Rounded.ArrowBack, "Back")
            }
            Text(
                "DINO BATTLE (1 VS 1)",
                modifier = Modifier.weight(1f),
                color = TextPrimary,
                fontWeight = FontWeight.Bold,
                fontSize = 18.sp,
                textAlign = androidx.compose.ui.text.style.TextAlign.Center
            )
            // Matches the back button's 48dp touch area so the weighted title stays centred on the
            // screen rather than in the remaining space.
            Spacer(Modifier.width(48.dp))
        }

        Spacer(Modifier.height(32.dp))

        // A null roomState means no room has been created or joined yet, which selects the
        // create/join card instead of the lobby.
        if (roomState == null) {
            // --- CREATE / JOIN MODE ---
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(containerColor = CardBackground)
            ) {
                Column(
                    modifier = Modifier.padding(24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    Button(
                        onClick = { viewModel.createRoom() },
                        modifier = Modifier.fillMaxWidth().heightIn(min = 50.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = PrimaryTeal, contentColor = Color.White)
                    ) {
                        Text("Create Room")
                    }

                    Text("— OR —", color = TextSecondary, fontSize = 12.sp)

                    OutlinedTextField(
                        value = joinCode,
                        onValueChange = { joinCode = it },
                        label = { Text("Enter Room Code") },
                        modifier = Modifier.fillMaxWidth(),
                        singleLine = true
                    )

                    // The code is passed to joinRoom exactly as typed, with no trimming. The
                    // button enables at more than three characters, so "ABCD" enables it and "ABC"
                    // does not.
                    Button(
                        onClick = { viewModel.joinRoom(joinCode) },
                        modifier = Modifier.fillMaxWidth().heightIn(min = 50.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = SecondaryBlue, contentColor = Color.White),
                        enabled = joinCode.length > 3
                    ) {
                        Text("Join Room")
                    }
                }
            }

            // connectionError is rendered only in create/join mode; the lobby branch never
            // displays it.
            if (error != null) {
                Spacer(Modifier.height(16.dp))
                Text(error!!, color = ErrorRed, fontSize = 14.sp, textAlign = androidx.compose.ui.text.style.TextAlign.Center)
            }

        } else {
            // --- LOBBY MODE ---
            Text(
                "ROOM CODE: ${roomState!!.roomId}",
                color = SecondaryBlue,
                fontWeight = FontWeight.Black,
                fontSize = 24.sp
            )
            Spacer(Modifier.height(8.dp))
            Text("Share this code with your opponent", color = TextSecondary, fontSize = 12.sp)

            Spacer(Modifier.height(32.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top
            ) {
                // Only the local card gets a calibrate callback, so only it shows the calibration
                // button, and tapping it opens the dialog.
                PlayerStatusCard(
                    title = "You",
                    isReady = localState.isReady,
                    isCalibrated = isCalibrated,
                    onCalibrateClick = { showCalibration = true }
                )
                
                // Passing a null callback hides the calibration button, so the hard-coded true for
                // isCalibrated has no visible effect on this card.
                PlayerStatusCard(
                    title = "Opponent",
                    isReady = opponentState.isReady,
                    isCalibrated = true,
                    onCalibrateClick = null
                )
            }

            // The weighted spacer takes all leftover height in the full-size Column, which pushes
            // the ready and start buttons to the bottom.
            Spacer(Modifier.weight(1f))

            // Sends the negation of the ready flag read at click time. Because enabled depends
            // only on isCalibrated, an uncalibrated player cannot toggle in either direction,
            // including cancelling ready.
            Button(
                onClick = { viewModel.setReady(!localState.isReady) },
                modifier = Modifier.fillMaxWidth().heightIn(min = 56.dp),
                enabled = isCalibrated,
                colors = ButtonDefaults.buttonColors(
                    containerColor = if (localState.isReady) TextSecondary else SuccessGreen
                )
            ) {
                Text(
                    if (localState.isReady) "Cancel Ready" else "Ready to Battle",
                    fontWeight = FontWeight.Bold,
                    fontSize = 16.sp
                )
            }
            
            if (!isCalibrated) {
                Text(
                    "You must calibrate your muscle before readying up.",
                    color = ErrorRed,
                    fontSize = 11.sp,
                    modifier = Modifier.padding(top = 8.dp)
                )
            }

            // Start button shows once the room has a host and both players are ready
            if (roomState!!.hostId != "" && localState.isReady && opponentState.isReady) {
                 Spacer(Modifier.height(16.dp))
                 // The condition checks only that hostId is non-empty and that both players are
                 // ready; it does not compare hostId with the local player, so the button appears
                 // on both screens.
                 Button(
                    onClick = { viewModel.startGame() },
                    modifier = Modifier.fillMaxWidth().heightIn(min = 56.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = PrimaryTeal, contentColor = Color.White)
                 ) {
                     Text("Start Game")
                 }
            }
        }
    }
}

/**
 * Fixed at 140dp wide, so the two cards in the lobby row need at least 280dp plus spacing.
 * isCalibrated affects only the calibrate button, which appears only when onCalibrateClick is
 * non-null.
 */
@Composable
fun PlayerStatusCard(
    title: String,
    isReady: Boolean,
    isCalibrated: Boolean,
    onCalibrateClick: (() -> Unit)?
) {
    Column(
        modifier = Modifier
            .width(140.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(CardBackground)
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // The avatar circle turns a 20%-alpha green when ready and uses the border colour
        // otherwise, while the icon tint switches between full green and secondary text.
        Box(
            modifier = Modifier
                .size(60.dp)
                .clip(CircleShape)
                .background(if (isReady) SuccessGreen.copy(alpha = 0.2f) else BorderLight),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                Icons.Rounded.Person, 
                null, 
                modifier = Modifier.size(32.dp),
                tint = if (isReady) SuccessGreen else TextSecondary
            )
        }
        
        Text(title, fontWeight = FontWeight.Bold, color = TextPrimary)
        
        if (isReady) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Rounded.CheckCircle, null, tint = SuccessGreen, modifier = Modifier.size(16.dp))
                Spacer(Modifier.width(4.dp))
                Text("READY", color = SuccessGreen, fontSize = 12.sp, fontWeight = FontWeight.Bold)
            }
        } else {
            Text("Waiting...", color = TextSecondary, fontSize = 12.sp)
        }

        if (onCalibrateClick != null) {
            Button(
                onClick = onCalibrateClick,
                modifier = Modifier.fillMaxWidth().height(36.dp),
                contentPadding = PaddingValues(0.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = if (isCalibrated) SecondaryBlue else ErrorRed
                )
            ) {
                Text(if (isCalibrated) "Calibrated ✓" else "Calibrate", fontSize = 11.sp, fontWeight = FontWeight.Bold)
            }
        }
    }
}

/**
 * A three-step wizard: step 0 is the intro, step 1 captures the relaxed baseline, and step 2
 * captures the flexed peak, then calls calibrate and onComplete. base, peak and step live in
 * remember, and the lobby removes the dialog from composition on completion, so reopening it
 * starts again at step 0.
 */
@Composable
fun DinoCalibrationDialog(viewModel: DinoBattleViewModel, onComplete: () -> Unit) {
    val currentEnv by viewModel.currentEnvelope.collectAsState()
    var step by remember { mutableStateOf(0) }
    var base by remember { mutableStateOf(0) }
    var peak by remember { mutableStateOf(0) }

    AlertDialog(
        onDismissRequest = { /* Dismissal is ignored; the dialog closes only on completion */ },
        confirmButton = {
            when (step) {
                0 -> Button(onClick = { step = 1 }) { Text("Start") }
                // Each capture is a single sample of the envelope at the moment of the click, not
                // an average. For example, if the display reads 120 while relaxed and 870 while
                // flexed, calibrate(120, 870) is called. No ordering check between the two values
                // is made here.
                1 -> Button(onClick = { base = currentEnv; step = 2 }) { Text("Capture Baseline") }
                2 -> Button(onClick = { 
                    peak = currentEnv
                    viewModel.calibrate(base, peak)
                    onComplete()
                }) { Text("Finish") }
            }
        },
        title = { Text("Muscle Calibration") },
        text = {
            Column(horizontalAlignment = Alignment.CenterHorizontally, modifier = Modifier.fillMaxWidth()) {
                Text("To ensure fair competition, we calibrate the game to your specific muscle strength.", 
                    color = TextSecondary, fontSize = 13.sp, textAlign = androidx.compose.ui.text.style.TextAlign.Center)
                Spacer(Modifier.height(16.dp))
                // This text recomposes on every envelope emission, letting the user watch the
                // signal settle before pressing a capture button.
                Text("Current Signal: $currentEnv", color = SecondaryBlue, fontSize = 24.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(16.dp))
                // The same step value drives both the confirm button and this instruction, so the
                // prompt and the action always match.
                when (step) {
                    0 -> Text("Ready to calibrate?", color = TextPrimary, fontWeight = FontWeight.Medium)
                    1 -> Text("RELAX your muscle completely.", color = ErrorRed, fontWeight = FontWeight.Bold)
                    2 -> Text("FLEX your muscle as hard as you can!", color = SuccessGreen, fontWeight = FontWeight.Bold)
                }
            }
        },
        containerColor = CardBackground
    )
}
