/*
 * Runs a four-step pre-session wizard whose position is a single remembered integer, and each
 * screen's callbacks move it forward or back. All four screens get the same PreSessionViewModel,
 * so selections made in earlier steps are still there at confirmation. Confirming copies those
 * selections into the dashboard view model, starts the assessment and then closes the flow.
 */
package com.jalnetix.ui.screens.presession

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.hilt.navigation.compose.hiltViewModel

import com.jalnetix.ui.screens.DashboardViewModel

@Composable
fun PreSessionFlow(
    onDismiss: () -> Unit,
    dashboardViewModel: DashboardViewModel
) {
    // The step index runs from 0 to 3. Because it uses remember rather than rememberSaveable, it
    // returns to 0 whenever the flow leaves composition.
    var currentStep by remember { mutableStateOf(0) }
    // Resolved once for the current view model owner, so every step reads and writes the same
    // selections.
    val preSessionVm: PreSessionViewModel = hiltViewModel()

    // Only the callbacks below change the step, so it stays within 0 to 3 and each value shows
    // exactly one screen.
    when (currentStep) {
        // Skipping at the first step dismisses the flow without writing anything to the dashboard.
        0 -> BodyMapScreen(
            viewModel = preSessionVm,
            onNext = { currentStep = 1 },
            onSkip = onDismiss
        )
        1 -> MuscleSelectionScreen(
            viewModel = preSessionVm,
            onNext = { currentStep = 2 },
            onBack = { currentStep = 0 }
        )
        2 -> PlacementGuideScreen(
            viewModel = preSessionVm,
            onNext = { currentStep = 3 },
            onBack = { currentStep = 1 }
        )
        // Missing selections fall back to "Unknown" for the patient fields and to empty strings
        // for the session context. For example, with no professional muscle but a region whose
        // primary group is set, Muscle becomes that group's name. All fields are set before
        // startAssessment is called, and onDismiss runs last.
        3 -> PreSessionConfirmationScreen(
            viewModel = preSessionVm,
            dashboardViewModel = dashboardViewModel,
            onConfirmAndStart = {
                val region = preSessionVm.selectedRegion.value
                val muscle = preSessionVm.selectedProfessionalMuscle.value
                val exercise = preSessionVm.selectedExercise.value
                val mode = preSessionVm.selectedExerciseMode.value

                // Set the patient fields automatically
                val muscleName = muscle?.name ?: region?.primaryMuscleGroup?.name ?: "Unknown"
                dashboardViewModel.updatePatientField("Muscle", muscleName)
                
                val sideName = region?.side?.label ?: "Unknown"
                dashboardViewModel.updatePatientField("Side", sideName)

                // Set all session context on the dashboardViewModel, then start assessment
                dashboardViewModel.setPreSessionData(
                    bodyRegion = region?.id ?: "",
                    subRegion = region?.displayName ?: "",
                    muscleGroup = region?.primaryMuscleGroup?.name ?: "",
                    intendedMuscle = muscle?.name,
                    exerciseName = exercise?.name ?: "",
                    exerciseMode = mode.name,
                    placementProtocolId = exercise?.placementProtocolId ?: ""
                )
                dashboardViewModel.startAssessment()
                onDismiss()
            },
            onBack = { currentStep = 2 }
        )
    }
}
