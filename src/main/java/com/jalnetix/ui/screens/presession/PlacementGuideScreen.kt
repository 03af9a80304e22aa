package com.jalnetix.ui.screens.presession

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalnetix.ui.theme.BackgroundLight
import com.jalnetix.ui.theme.PrimaryTeal
import com.jalnetix.ui.theme.SecondaryBlue

/**
 * Electrode placement step: the region, its exact muscles and exercises, and where the electrodes
 * go for the chosen exercise.
 */
@Composable
fun PlacementGuideScreen(
    viewModel: PreSessionViewModel,
    onNext: () -> Unit,
    onBack: () -> Unit
) {
    // Nothing is drawn until a region is chosen. The early return leaves the screen empty rather
    // than showing a placeholder.
    val region = viewModel.selectedRegion.collectAsState().value ?: return
    val selectedMuscle = viewModel.selectedProfessionalMuscle.collectAsState()
    val selectedExercise = viewModel.selectedExercise.collectAsState()
    // Whether the professional muscle list is open. It is held with remember only, so it starts
    // closed each time the screen enters composition.
    val showProfessional = remember { mutableStateOf(false) }

    Column(modifier = Modifier.fillMaxSize().background(BackgroundLight)) {
        Row(modifier = Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = onBack) { Text("← Back") }
            Spacer(Modifier.weight(1f))
            Text("Electrode Placement", color = SecondaryBlue, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.weight(1f))
        }
        LazyColumn(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
            item { with(RegionHeaderItem(region)) { Content() } }
            item { with(ProfessionalMusclesSection(region, showProfessional, selectedMuscle, viewModel)) { Content() } }
            item { with(ExerciseSelectionItem(region, viewModel, selectedExercise)) { Content() } }
            // The placement card exists only once an exercise is chosen. Its heading carries that
            // exercise's placement protocol id, and the body its instructions.
            selectedExercise.value?.let { exercise ->
                item {
                    Card(colors = CardDefaults.cardColors(containerColor = Color.White), modifier = Modifier.fillMaxWidth()) {
                        Column(modifier = Modifier.padding(16.dp)) {
                            Text("PLACEMENT ${exercise.placementProtocolId}", color = Color.Gray, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                            Text(exercise.placementInstructions, color = SecondaryBlue, fontSize = 14.sp)
                        }
                    }
                }
            }
            // The button is enabled only while an exercise is chosen, so onNext cannot run from
            // this screen without one.
            item {
                Button(
                    onClick = onNext,
                    enabled = selectedExercise.value != null,
                    modifier = Modifier.fillMaxWidth().padding(vertical = 24.dp).height(54.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = PrimaryTeal)
                ) {
                    Text("Electrodes Placed")
                }
            }
        }
    }
}
