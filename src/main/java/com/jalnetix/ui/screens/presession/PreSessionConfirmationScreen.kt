/*
 * Shows the last screen before recording: it lists the chosen region, muscle, exercise and mode in
 * a summary card, then asks for an MVC calibration before recording starts. PreSessionViewModel
 * supplies the choices. DashboardViewModel supplies the saved MVC for the muscle and the live data
 * stream, and it stores the new value. The calibration path and the skip path both write an MVC
 * for the muscle before they call onConfirmAndStart, so the next screen finds a value for it.
 * Whether the dialog is shown is kept in local remembered state.
 */
package com.jalnetix.ui.screens.presession

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import com.jalnetix.ui.screens.DashboardViewModel
import com.jalnetix.ui.theme.PrimaryTeal
import com.jalnetix.ui.theme.SecondaryBlue

@Composable
fun PreSessionConfirmationScreen(
    viewModel: PreSessionViewModel = hiltViewModel(),
    dashboardViewModel: DashboardViewModel = hiltViewModel(),
    onConfirmAndStart: () -> Unit,
    onBack: () -> Unit
) {
    val currentRegion = viewModel.selectedRegion.collectAsState().value ?: return
    val muscle = viewModel.selectedProfessionalMuscle.collectAsState().value
    val currentExercise = viewModel.selectedExercise.collectAsState().value ?: return
    // Mode has no null guard, because its displayName is read directly below.
    val mode = viewModel.selectedExerciseMode.collectAsState().value

    Column(modifier = Modifier.fillMaxSize().background(Color(0xFFF9FAFB))) {
        Row(modifier = Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = onBack) { Text("← Back", fontWeight = FontWeight.Bold) }
            // These two equal-weight spacers centre the title in the width left after the Back
            // button, not in the full screen width.
            Spacer(Modifier.weight(1f))
            Text("Measurement Setup", color = SecondaryBlue, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.weight(1f))
        }

        Column(modifier = Modifier.fillMaxWidth().padding(24.dp)) {
            // Confirmation summary card
            Card(modifier = Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = Color.White)) {
                Column(modifier = Modifier.padding(24.dp)) {
                    SummaryRow("Body Area", currentRegion.displayName)
                    Divider(modifier = Modifier.padding(vertical = 12.dp), color = Color(0xFFF3F4F6))
                    SummaryRow("Muscle Region", currentRegion.primaryMuscleGroup.name)
                    Divider(modifier = Modifier.padding(vertical = 12.dp), color = Color(0xFFF3F4F6))
                    // Without a chosen muscle this row shows the region's default muscle group, the
                    // name that calibration and the session use.
                    SummaryRow("Intended Muscle", muscle?.name ?: currentRegion.primaryMuscleGroup.name)
                    Divider(modifier = Modifier.padding(vertical = 12.dp), color = Color(0xFFF3F4F6))
                    SummaryRow("Exercise", currentExercise.name)
                    Divider(modifier = Modifier.padding(vertical = 12.dp), color = Color(0xFFF3F4F6))
                    SummaryRow("Mode", mode.displayName)
                    Divider(modifier = Modifier.padding(vertical = 12.dp), color = Color(0xFFF3F4F6))
                    SummaryRow("Placement Protocol", currentExercise.placementProtocolId)
                }
            }

            // This spacer takes the height left over in this column, which pushes the buttons
            // below toward its bottom.
            Spacer(Modifier.weight(1f))

            // ── MVC Calibration ───────────────────────────────────────────────
            val muscleNameForCalib = muscle?.name ?: currentRegion.primaryMuscleGroup.name
            // The flow is remembered and keyed on the muscle name, so it is rebuilt only when the
            // muscle changes. Without the key, each recomposition would create a new flow and
            // restart collection at null. Until the first emission arrives, savedMvc is null. A
            // skip pressed in that window therefore stores 0f even if a saved value exists.
            val savedMvc = remember(muscleNameForCalib) { 
                dashboardViewModel.getMvcForMuscle(muscleNameForCalib) 
            }.collectAsState(initial = null).value

            var showCalibrationDialog by remember { mutableStateOf(false) }

            if (showCalibrationDialog) {
                // With usePlatformDefaultWidth false, the dialog content sets its own width
                // instead of taking the platform's default dialog width.
                Dialog(
                    onDismissRequest = { showCalibrationDialog = false },
                    properties = DialogProperties(usePlatformDefaultWidth = false)
                ) {
                    // onComplete saves the peak under the same muscle name that the lookup used,
                    // hides the dialog, and only then navigates. Cancelling or dismissing only
                    // hides the dialog, so no MVC is written and the screen stays.
                    SessionCalibrationDialog(
                        muscleName = muscleNameForCalib,
                        liveDataStream = dashboardViewModel.liveDataStream,
                        onComplete = { calculatedPeak: Float ->
                            dashboardViewModel.setMvcForMuscle(muscleNameForCalib, calculatedPeak)
                            showCalibrationDialog = false
                            onConfirmAndStart()
                        },
                        onCancel = { showCalibrationDialog = false }
                    )
                }
            }

            // Confirm & Start button
            Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                // This button only opens the dialog. Recording starts only from the dialog's
                // onComplete callback.
                Button(
                    onClick = { showCalibrationDialog = true },
                    modifier = Modifier.fillMaxWidth().height(50.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = PrimaryTeal, contentColor = Color.White)
                ) {
                    Text("Confirm & Start Recording", fontWeight = FontWeight.Bold)
                }
                Spacer(Modifier.height(8.dp))
                // Skipping keeps the MVC saved earlier for this muscle, or stores 0 when there is
                // none.
                TextButton(onClick = {
                    dashboardViewModel.setMvcForMuscle(muscleNameForCalib, savedMvc ?: 0f)
                    onConfirmAndStart()
                }) { Text("Skip calibration and use default scaling", fontWeight = FontWeight.Medium, color = Color.Gray) }
            }
        }
    }
}

/**
 * Draws one label/value line of the summary card. SpaceBetween pins the grey label to the left
 * edge and the value to the right edge. Top alignment keeps the first lines of both level when a
 * long value, such as a protocol id, wraps.
 */
@Composable
fun SummaryRow(label: String, value: String) {
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
        Text(label, color = Color.Gray, fontSize = 14.sp)
        Text(value, color = SecondaryBlue, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
    }
}
