/*
 * Lays out the home screen entirely from DashboardViewModel flows: connection status, the live
 * chart, session duration, the recording countdown and messages. Four remembered flags open local
 * dialogs for duration, a full-screen chart and the pre-session flow. A fourth dialog, the Nia
 * assistant, is driven by the view model's showNiaAssistant flag instead. The view model hears
 * onScreenResumed when the screen enters composition, and the object returned by
 * ScreenPausedDisposable serves as the effect's dispose handle.
 */
package com.jalnetix.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.jalnetix.ui.components.LiveEMGChartCard
import com.jalnetix.ui.screens.presession.PreSessionFlow
import com.jalnetix.ui.theme.BackgroundLight
import com.jalnetix.ui.theme.ErrorRed
import com.jalnetix.ui.theme.PrimaryTeal
import com.jalnetix.ui.theme.TextPrimary
import com.jalnetix.ui.theme.TextSecondary

/**
 * These one-line helpers read or write a MutableState that is passed in. Callers such as the
 * onClick lambdas can then change the screen's flags without holding the state themselves.
 */
internal fun setShowTimeDialog(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun getCustomDurationText(state: MutableState<String>): String = state.value
internal fun setCustomDurationText(state: MutableState<String>, value: String) { state.value = value }
internal fun setIsFullScreenGraph(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun setShowPreSessionFlow(state: MutableState<Boolean>, value: Boolean) { state.value = value }

/**
 * Home: the device link, the live trace, the assessment recording and its result.
 */
@Composable
fun DashboardScreen(viewModel: DashboardViewModel) {
    val dataPoints by viewModel.dataPoints.collectAsState()
    val isConnected by viewModel.isConnected.collectAsState()
    val connectionState by viewModel.connectionState.collectAsState()
    val isDemo by viewModel.isReviewDemoMode.collectAsState()
    val isRecording by viewModel.isRecording.collectAsState()
    val timeLeft by viewModel.recordingTimeLeft.collectAsState()
    val duration by viewModel.sessionDuration.collectAsState()
    val message by viewModel.errorMessage.collectAsState()
    val patientName by viewModel.patientName.collectAsState()
    val showNia by viewModel.showNiaAssistant.collectAsState()
    val latestReport by viewModel.latestReportData.collectAsState()

    // These states are kept with remember only, so they reset when the screen leaves composition.
    val showTimeDialog = remember { mutableStateOf(false) }
    val customDurationText = remember { mutableStateOf("") }
    val isFullScreenGraph = remember { mutableStateOf(false) }
    val showPreSessionFlow = remember { mutableStateOf(false) }

    // Keyed on the view model, so the resume call runs again only if a different view model is
    // passed. The block has to end with a DisposableEffectResult, which ScreenPausedDisposable
    // supplies.
    DisposableEffect(viewModel) {
        viewModel.onScreenResumed()
        ScreenPausedDisposable(viewModel)
    }

    Column(
        modifier = Modifier.fillMaxSize().background(BackgroundLight).verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(patientName, color = TextPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // In demo mode the status line shows the demo label instead of the connection state's
            // enum name.
            Text(
                if (isDemo) "Review demo mode" else "Device: ${connectionState.name}",
                color = TextSecondary
            )
        }
        // The label follows isConnected. The same call both connects and disconnects, and the
        // button is disabled during the review demo.
        Button(
            onClick = { viewModel.toggleConnection() },
            enabled = !isDemo,
            colors = ButtonDefaults.buttonColors(containerColor = PrimaryTeal)
        ) {
            Text(if (isConnected) "Disconnect" else "Connect")
        }

        // The chart is told it is connected in demo mode as well, so demo data points are drawn
        // like live ones.
        LiveEMGChartCard(
            dataPoints = dataPoints,
            isConnected = isConnected || isDemo,
            onToggleFullScreen = { setIsFullScreenGraph(isFullScreenGraph, true) },
            modifier = Modifier.height(320.dp)
        )

        // Disabled while recording, so the duration cannot change during a session in progress.
        OutlinedButton(onClick = { setShowTimeDialog(showTimeDialog, true) }, enabled = !isRecording) {
            Text("Session duration: $duration s")
        }
        // While recording, the countdown replaces the start button, so a second assessment cannot
        // be started.
        if (isRecording) {
            Text("Recording… $timeLeft s left", color = ErrorRed, fontWeight = FontWeight.Bold)
        } else {
            // The pre-session flow sets the session context and starts the assessment.
            Button(
                onClick = { setShowPreSessionFlow(showPreSessionFlow, true) },
                colors = ButtonDefaults.buttonColors(containerColor = PrimaryTeal)
            ) {
                Text("Start Assessment")
            }
        }
        // Shown only when the view model holds a non-null message.
        message?.let { Text(it, color = TextSecondary, fontSize = 12.sp) }
    }

    // The preset buttons, the custom field and the confirm button each get an action object built
    // from the view model and the states they change. The custom text is kept as a string here and
    // is passed whole to the confirm action.
    if (showTimeDialog.value) {
        AlertDialog(
            onDismissRequest = ShowTimeDialogDismissAction(showTimeDialog),
            title = { Text("Session duration") },
            text = {
                Column {
                    TextButton(onClick = SetSessionDuration60Action(viewModel, showTimeDialog)) { Text("60 seconds") }
                    TextButton(onClick = SetSessionDuration180Action(viewModel, showTimeDialog)) { Text("180 seconds") }
                    OutlinedTextField(
                        value = getCustomDurationText(customDurationText),
                        onValueChange = CustomDurationChangeAction(customDurationText),
                        label = { Text("Custom (minutes)") }
                    )
                }
            },
            confirmButton = { TextButton(onClick = CustomDurationConfirmAction(viewModel, customDurationText, showTimeDialog)) { Text("Set custom") } },
            dismissButton = { TextButton(onClick = ShowTimeDialogDismissAction(showTimeDialog)) { Text("Cancel") } }
        )
    }

    if (isFullScreenGraph.value) {
        // The platform's default dialog width is turned off so the chart can fill the whole
        // screen. Its own full-screen toggle and the dismiss request both use the hide action.
        Dialog(onDismissRequest = HideFullScreenGraphAction(isFullScreenGraph), properties = DialogProperties(usePlatformDefaultWidth = false)) {
            LiveEMGChartCard(
                dataPoints = dataPoints,
                isConnected = isConnected || isDemo,
                isFullScreen = true,
                onToggleFullScreen = HideFullScreenGraphAction(isFullScreenGraph),
                modifier = Modifier.fillMaxSize()
            )
        }
    }

    if (showPreSessionFlow.value) {
        // The pre-session flow gets the dashboard view model itself, so whatever it sets applies
        // to this screen's session.
        Dialog(onDismissRequest = ShowPreSessionFlowDismissAction(showPreSessionFlow), properties = DialogProperties(usePlatformDefaultWidth = false)) {
            PreSessionFlow(onDismiss = ShowPreSessionFlowDismissAction(showPreSessionFlow), dashboardViewModel = viewModel)
        }
    }

    if (showNia) {
        // The latest report is passed to the assistant. Dismissing goes through the view model,
        // because the view model owns showNiaAssistant.
        Dialog(onDismissRequest = DismissNiaExplanationAction(viewModel), properties = DialogProperties(usePlatformDefaultWidth = false)) {
            NiaAssistantScreen(session = latestReport, onDismiss = DismissNiaExplanationAction(viewModel))
        }
    }
}
