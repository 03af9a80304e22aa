/*
 * Renders the setup step that follows the choice of a body region: an optional manual muscle
 * override, one exercise from that region's protocols, and an exercise mode. The selections come
 * from StateFlows on PreSessionViewModel, collected as Compose state, and each selection tap calls
 * the matching view-model method. The new value flows back through the state and recomposition
 * redraws the highlights. The only local state is whether the override section is open. Navigation
 * is left to the caller through onBack and onNext, and onNext can fire only once an exercise is
 * selected.
 */
package com.jalnetix.ui.screens.presession

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.jalnetix.data.models.ExerciseMode
import com.jalnetix.data.models.ExerciseProtocol
import com.jalnetix.data.models.Muscle
import com.jalnetix.ui.theme.SecondaryBlue

/**
 * The view model defaults to the instance hiltViewModel() provides for the current owner, and a
 * caller may pass its own. The screen does no navigation itself: the back button and the start
 * button only invoke the two callbacks.
 */
@Composable
fun MuscleSelectionScreen(
    viewModel: PreSessionViewModel = hiltViewModel(),
    onNext: () -> Unit,
    onBack: () -> Unit
) {
    // Nothing to show until a body region has been picked
    val selectedRegion = viewModel.selectedRegion.collectAsState().value ?: return
    // The muscle and the exercise are read as nullable, meaning nothing has been chosen yet. A
    // null exercise keeps the start button disabled, and a null muscle leaves every chip in the
    // override row unhighlighted.
    val selectedProfessionalMuscle by viewModel.selectedProfessionalMuscle.collectAsState()
    val selectedExercise by viewModel.selectedExercise.collectAsState()
    val selectedMode by viewModel.selectedExerciseMode.collectAsState()
    
    // The remembered flag starts false, so the override section opens collapsed each time this
    // composable enters composition. That happens even when the view model already holds a chosen
    // muscle. Plain remember does not survive the composable leaving composition or a
    // configuration change.
    val showProfessionalMode = remember { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF9FAFB))
    ) {
        // Header Navbar
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            TextButton(onClick = onBack) { Text("← Back") }
            // Two spacers with equal weight split the width that the back button leaves over. This
            // centres the title in that remaining space, not across the whole row.
            Spacer(modifier = Modifier.weight(1f))
            Text("Setup Details", color = SecondaryBlue, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Spacer(modifier = Modifier.weight(1f))
        }

        // Each item block below is a whole section. Laziness therefore works only at the section
        // level, and all exercise buttons inside section 3 are composed together.
        LazyColumn(
            modifier = Modifier.fillMaxWidth().padding(16.dp)
        ) {
            // 1. Selected Region Indicator
            item {
                Text(
                    "Workout Focus: ${selectedRegion.displayName}",
                    fontSize = 13.sp,
                    color = SecondaryBlue.copy(alpha = 0.8f),
                    modifier = Modifier.padding(bottom = 16.dp)
                )
            }

            // 2. Professional Mode Toggle
            item {
                Card(
                    modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp),
                    colors = CardDefaults.cardColors(containerColor = Color.White),
                    shape = RoundedCornerShape(12.dp)
                ) {
                    Row(
                        modifier = Modifier.padding(16.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        Column(modifier = Modifier.weight(1f)) {
                            Text("Professional Settings", fontSize = 14.sp, fontWeight = FontWeight.Bold)
                            Text("Set Manual Muscle Override", fontSize = 11.sp, color = Color.Gray)
                        }
                        // The switch only shows or hides the chips. Turning it off does not clear
                        // the muscle already chosen in the view model.
                        Switch(
                            checked = showProfessionalMode.value,
                            onCheckedChange = { showProfessionalMode.value = it }
                        )
                    }

                    if (showProfessionalMode.value) {
                        Divider(color = Color(0xFFF9FAFB), thickness = 1.dp)
                        Column(modifier = Modifier.padding(16.dp)) {
                            // A horizontal lazy row can sit inside the vertical LazyColumn because
                            // the two scroll on different axes.
                            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                // Only the selected region's muscles are offered. Highlighting
                                // matches on the name rather than the instance, so a selected muscle from the view model is shown as
                                // selected as long as its name matches, and none is highlighted
                                // while it is null.
                                items(selectedRegion.targetMuscles) { muscle ->
                                    val isSelected = muscle.name == selectedProfessionalMuscle?.name
                                    Button(
                                        onClick = { viewModel.selectProfessionalMuscle(muscle) },
                                        modifier = Modifier.height(36.dp),
                                        shape = RoundedCornerShape(8.dp),
                                        colors = if (isSelected) {
                                            ButtonDefaults.buttonColors(containerColor = SecondaryBlue, contentColor = Color.White)
                                        } else {
                                            ButtonDefaults.buttonColors(containerColor = Color.White, contentColor = SecondaryBlue)
                                        }
                                    ) {
                                        // The chip shows the muscle's raw name property, not a
                                        // formatted display name.
                                        Text(muscle.name, fontSize = 10.sp)
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // 3. Select Exercise
            item {
                Text("Exercise selection", fontSize = 12.sp, color = Color.Gray, modifier = Modifier.padding(bottom = 4.dp))
                // The selected region's protocols, in the repository's order.
                val exercises = selectedRegion.exerciseProtocols
                
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Highlighting here uses ExerciseProtocol equality with ==, unlike the name
                    // match used for muscles. Whether two protocols count as equal therefore
                    // depends on how that type defines equals. While no exercise is selected,
                    // nothing is highlighted.
                    exercises.forEach { exercise ->
                        val isSelected = exercise == selectedExercise
                        Button(
                            onClick = { viewModel.selectExercise(exercise) },
                            modifier = Modifier.fillMaxWidth().height(54.dp),
                            shape = RoundedCornerShape(8.dp),
                            colors = if (isSelected) {
                                ButtonDefaults.buttonColors(containerColor = SecondaryBlue, contentColor = Color.White)
                            } else {
                                ButtonDefaults.buttonColors(containerColor = Color.White, contentColor = SecondaryBlue)
                            }
                        ) {
                            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                // Label is the exercise name lowercased, then only the first
                                // character capitalised ("Wrist Flexion" shows as "Wrist flexion").
                                Text(
                                    exercise.name.lowercase().replaceFirstChar { it.uppercase() },
                                    fontSize = 11.sp, 
                                    fontWeight = FontWeight.Bold
                                )
                                // The second line shows the placement protocol id as it stands. On
                                // the blue background of a selected button it turns translucent
                                // white so that it stays readable.
                                Text(
                                    exercise.placementProtocolId, 
                                    fontSize = 8.sp, 
                                    color = if (isSelected) Color.White.copy(alpha = 0.8f) else Color.Gray
                                )
                            }
                        }
                    }
                }
            }

            // 4. Pick Exercise Mode
            item {
                Divider(color = Color.White.copy(alpha = 0.1f), modifier = Modifier.padding(vertical = 16.dp), thickness = 2.dp)
                
                Text("Exercise Mode format", fontSize = 11.sp, color = Color.Gray, modifier = Modifier.padding(bottom = 6.dp))
                
                Card(modifier = Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = Color.White), shape = RoundedCornerShape(12.dp)) {
                    Column {
                        // Every ExerciseMode constant is listed in declaration order. Adding a
                        // constant to the enum adds a row here with no change to this screen.
                        ExerciseMode.entries.forEachIndexed { idx, mode ->
                            val isSelected = mode == selectedMode
                            // Because clickable comes before padding in the modifier chain, the
                            // whole padded row is the touch target, not just the text. A check
                            // mark marks the mode that equals the view model's current selection.
                            Row(
                                modifier = Modifier.fillMaxWidth().clickable { viewModel.selectExerciseMode(mode) }.padding(16.dp),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.SpaceBetween
                            ) {
                                Column(modifier = Modifier.weight(1f)) {
                                    Text(mode.displayName, fontSize = 13.sp, fontWeight = FontWeight.Bold, color = SecondaryBlue)
                                    Text(mode.subtitle, fontSize = 11.sp, color = Color.Gray)
                                }
                                if (isSelected) {
                                    Text("✓", color = SecondaryBlue, fontWeight = FontWeight.Black)
                                }
                            }
                            // Dividers go only between rows. With three modes, indices 0 and 1 are
                            // followed by a divider and index 2 is not, so two dividers are drawn.
                            if (idx < ExerciseMode.entries.size - 1) {
                                Divider(color = Color(0xFFF9FAFB), thickness = 1.dp)
                            }
                        }
                    }
                }
            }

            // 5. Action Button
            item {
                // Only the exercise is checked before starting. An unset override muscle does not
                // block onNext, and the mode is not checked here either.
                Button(
                    onClick = onNext,
                    enabled = selectedExercise != null,
                    modifier = Modifier.fillMaxWidth().padding(vertical = 24.dp).height(54.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF00D1FF)),
                    shape = RoundedCornerShape(12.dp)
                ) {
                    Text("START EXERCISE", fontSize = 14.sp, letterSpacing = 1.sp)
                }
            }
        }
    }
}
