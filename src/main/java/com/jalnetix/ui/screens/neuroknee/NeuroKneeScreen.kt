/*
 * Renders the 60-second knee muscle activity test as a screen driven entirely by the view model's
 * state flows. The screen collects those flows at the top and recomposes whenever any of them
 * emits. It first checks whether the device is connected, and only then lets the session state
 * pick the content: the setup panel, the signal-check card, the live recording layout or the
 * completion dialog. Every button and setter is passed as an action object built from the view
 * model, so the screen holds no state of its own. The view model decides each move between states.
 */
package com.jalnetix.ui.screens.neuroknee

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.jalnetix.ui.components.HardwareLockedOverlay
import com.jalnetix.ui.screens.neuroknee.components.ElectrodePlacementPanel
import com.jalnetix.ui.screens.neuroknee.components.LiveFeedbackCards
import com.jalnetix.ui.screens.neuroknee.components.LiveKneeEMGGraph
import com.jalnetix.ui.screens.neuroknee.components.NeuroKneeCompletionDialog
import com.jalnetix.ui.screens.neuroknee.components.NeuroKneeSetupPanel
import com.jalnetix.ui.theme.BackgroundLight
import com.jalnetix.ui.theme.CardBackground
import com.jalnetix.ui.theme.ErrorRed
import com.jalnetix.ui.theme.PrimaryTeal
import com.jalnetix.ui.theme.SuccessGreen
import com.jalnetix.ui.theme.TextPrimary
import com.jalnetix.ui.theme.TextSecondary

/**
 * The view model defaults to the one supplied by hiltViewModel, and onConnect defaults to
 * NoOpConnectAction, so callers can leave out either one.
 */
@Composable
fun NeuroKneeScreen(
    viewModel: NeuroKneeViewModel = hiltViewModel(),
    onConnect: () -> Unit = NoOpConnectAction
) {
    // All nine flows are collected on every composition, whichever state is showing. A new elapsed
    // or metrics value therefore recomposes the screen even while setup is on screen.
    val sessionState by viewModel.sessionState.collectAsState()
    val isConnected by viewModel.isDeviceConnected.collectAsState()
    val signalCheck by viewModel.signalCheck.collectAsState()
    val displayData by viewModel.displayData.collectAsState()
    val liveMetrics by viewModel.liveMetrics.collectAsState()
    val elapsed by viewModel.elapsedSeconds.collectAsState()
    val currentPhase by viewModel.currentPhase.collectAsState()
    val niaCue by viewModel.currentNiaCue.collectAsState()
    val result by viewModel.sessionResult.collectAsState()

    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .background(BackgroundLight)
    ) {
        // Using a Column here lets the connected and disconnected branches below claim the
        // leftover height with weight(1f).
        Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
            Text(
                text = "60-SECOND KNEE MUSCLE ACTIVITY TEST",
                color = PrimaryTeal,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                text = "Move with control. See the muscle respond.",
                color = TextPrimary,
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.height(16.dp))

            // Connection is checked before the session state. If the device drops mid-recording,
            // the overlay takes over the screen, while sessionState itself is left untouched by
            // this screen.
            if (!isConnected) {
                // With weight(1f), the overlay fills all the height below the two header texts.
                Box(modifier = Modifier.weight(1f)) {
                    // Connect is the caller's; Simulate does nothing on this screen.
                    HardwareLockedOverlay(onConnect, NoOpSimulateAction)
                }
            } else {
                // States without a branch fall into the empty else. For those, only the header is
                // drawn.
                when (sessionState) {
                    KneeSessionState.SETUP -> {
                        // These three flows are collected only while the SETUP branch is in
                        // composition. Leaving setup stops collecting them.
                        val mode by viewModel.selectedMode.collectAsState()
                        val muscle by viewModel.selectedMuscle.collectAsState()
                        val side by viewModel.selectedSide.collectAsState()
                        // The setup callbacks are positional: mode, muscle and side setters, then
                        // the signal check. Reordering the panel's parameters would silently swap
                        // which setter each one calls.
                        NeuroKneeSetupPanel(
                            mode, muscle, side,
                            SelectModeAction(viewModel), SelectMuscleAction(viewModel), SelectSideAction(viewModel),
                            ProceedToSignalCheckAction(viewModel)
                        )
                    }
                    
                    KneeSessionState.SIGNAL_CHECK -> {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(12.dp))
                                .background(CardBackground)
                                .padding(16.dp)
                        ) {
                            // The check card has a title, a coloured status line, and either a
                            // start button or a progress bar.
                            Text(
                                "Pre-Session Signal Check", 
                                color = TextPrimary, 
                                fontSize = 18.sp, 
                                fontWeight = FontWeight.Bold
                            )
                            Spacer(modifier = Modifier.height(8.dp))
                            Text(
                                signalCheck.status, 
                                color = when {
                                    signalCheck.hasError -> ErrorRed
                                    signalCheck.isReady -> SuccessGreen
                                    else -> TextSecondary
                                }
                            )
                            Spacer(modifier = Modifier.height(16.dp))
                            // The start action is offered only once isReady is true. Before that,
                            // the user sees an indeterminate bar.
                            if (signalCheck.isReady) {
                                Button(
                                    onClick = StartSessionAction(viewModel),
                                    modifier = Modifier.fillMaxWidth(),
                                    colors = ButtonDefaults.buttonColors(containerColor = SuccessGreen, contentColor = androidx.compose.ui.graphics.Color.White)
                                ) {
                                    // The icon has no content description because the Text beside
                                    // it already labels the button.
                                    Icon(Icons.Default.CheckCircle, contentDescription = null)
                                    Text("Begin 60-Second Test →")
                                }
                            } else {
                                // No progress value is passed, so the bar is indeterminate. It
                                // keeps animating whenever the check is not ready, including while
                                // an error is shown.
                                LinearProgressIndicator(
                                    modifier = Modifier.fillMaxWidth(),
                                    color = PrimaryTeal
                                )
                            }
                        }
                    }
                    
                    KneeSessionState.RECORDING -> {
                        // The row takes the remaining height. Its two weighted boxes split the
                        // width equally, with a 16dp gap between them.
                        Row(modifier = Modifier.weight(1f)) {
                            Box(modifier = Modifier.weight(1f)) {
                                ElectrodePlacementPanel()
                            }
                            Spacer(modifier = Modifier.width(16.dp))
                            Box(modifier = Modifier.weight(1f)) {
                                // The graph is redrawn from displayData on each emission of that
                                // flow.
                                LiveKneeEMGGraph(displayData)
                            }
                        }
                        Spacer(modifier = Modifier.height(16.dp))
                        
                        // liveMetrics is passed by name, while the other components here take
                        // their arguments by position.
                        LiveFeedbackCards(liveMetrics = liveMetrics)
                        
                        Spacer(modifier = Modifier.height(16.dp))
                        
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(12.dp))
                                .background(CardBackground)
                                .padding(16.dp)
                        ) {
                            Column {
                                // SpaceBetween pushes the phase label to the left edge and the
                                // countdown to the right edge.
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.SpaceBetween,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Text(
                                        currentPhase.label,
                                        color = PrimaryTeal,
                                        fontWeight = FontWeight.Bold
                                    )
                                    Text(
                                        "${60 - elapsed}s",
                                        color = TextPrimary,
                                        fontSize = 24.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                }
                                Spacer(modifier = Modifier.height(8.dp))
                                // The niaCue string is shown exactly as the view model supplies
                                // it, with no formatting.
                                Text(niaCue, color = TextPrimary, fontSize = 16.sp)
                                Spacer(modifier = Modifier.height(16.dp))
                                // Stopping early discards the recording and returns to setup.
                                Button(
                                    onClick = StopSessionAction(viewModel),
                                    modifier = Modifier.fillMaxWidth(),
                                    colors = ButtonDefaults.buttonColors(containerColor = ErrorRed, contentColor = androidx.compose.ui.graphics.Color.White)
                                ) {
                                    // The Close icon carries no description because the "Stop
                                    // Recording" text names the action.
                                    Icon(Icons.Default.Close, contentDescription = null)
                                    Text("Stop Recording")
                                }
                            }
                        }
                    }
                    
                    // The completion dialog needs the session result. If sessionResult is still
                    // null in this state, only the header is shown.
                    KneeSessionState.COMPLETE -> {
                        // The dialog receives the finished session, a back-to-setup action built
                        // from the view model, and NoOpDismissAction. That last action is not
                        // given the view model, so dismissing cannot reach it from this call.
                        result?.let { session ->
                            NeuroKneeCompletionDialog(session, BackToSetupAction(viewModel), NoOpDismissAction)
                        }
                    }
                    else -> {}
                }
            }
        }
    }
}
