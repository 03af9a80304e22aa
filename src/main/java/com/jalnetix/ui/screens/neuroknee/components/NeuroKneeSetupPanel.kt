/*
 * Builds a stateless setup card where the user picks a leg side, a movement mode and a target
 * muscle before starting a session. The panel holds no state of its own. The caller passes in the
 * current selections, receives each tap through a callback, and recomposes the panel with the new
 * values. The muscle choices depend on the selected mode, so a mode tap changes which muscle
 * buttons appear on the next recomposition. The final button only calls onProceed and does not
 * check the selections.
 */
package com.jalnetix.ui.screens.neuroknee.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.jalnetix.signal.KneeMuscle
import com.jalnetix.signal.KneeSide
import com.jalnetix.signal.KneeTestMode
import com.jalnetix.ui.theme.BackgroundLight
import com.jalnetix.ui.theme.CardBackground
import com.jalnetix.ui.theme.PrimaryTeal
import com.jalnetix.ui.theme.TextPrimary
import com.jalnetix.ui.theme.TextSecondary

@Composable
fun NeuroKneeSetupPanel(
    selectedMode: KneeTestMode,
    selectedMuscle: KneeMuscle,
    selectedSide: KneeSide,
    onModeSelected: (KneeTestMode) -> Unit,
    onMuscleSelected: (KneeMuscle) -> Unit,
    onSideSelected: (KneeSide) -> Unit,
    onProceed: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Clip comes before background so the fill is drawn inside the rounded corners; padding comes
    // last so it insets the content rather than shrinking the card.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(CardBackground)
            .padding(16.dp)
    ) {
        Text("Setup Session", color = TextPrimary, fontWeight = FontWeight.Bold)
        Spacer(modifier = Modifier.height(16.dp))
        
        // Side Selection
        Text("Leg Side", color = TextSecondary)
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // One button per KneeSide entry, in declaration order; weight(1f) splits the row width
            // evenly among them, so each added entry makes every button narrower.
            KneeSide.entries.forEach { side ->
                androidx.compose.material3.Button(
                    onClick = { onSideSelected(side) },
                    modifier = Modifier.weight(1f),
                    colors = androidx.compose.material3.ButtonDefaults.buttonColors(
                        containerColor = if (selectedSide == side) PrimaryTeal else BackgroundLight,
                        contentColor = if (selectedSide == side) Color.White else TextPrimary
                    )
                ) {
                    // Shows the raw enum constant name, so renaming a constant changes the label
                    // the user sees.
                    Text(side.name)
                }
            }
        }

        Spacer(modifier = Modifier.height(16.dp))

        // Mode selection
        Text("Movement Mode", color = TextSecondary)
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Same equal-width layout and highlighting as the side row, with one button per
            // KneeTestMode entry.
            KneeTestMode.entries.forEach { mode ->
                androidx.compose.material3.Button(
                    onClick = { onModeSelected(mode) },
                    modifier = Modifier.weight(1f),
                    colors = androidx.compose.material3.ButtonDefaults.buttonColors(
                        containerColor = if (selectedMode == mode) PrimaryTeal else BackgroundLight,
                        contentColor = if (selectedMode == mode) Color.White else TextPrimary
                    )
                ) {
                    Text(mode.name)
                }
            }
        }

        Spacer(modifier = Modifier.height(16.dp))

        // Muscle filter list
        Text("Target Muscle", color = TextSecondary)
        // Only muscles whose testMode equals the selected mode are offered, so switching mode
        // replaces the list with that mode's muscles. The panel does not change selectedMuscle
        // when the mode changes, so if it belongs to another mode, none of the listed buttons is
        // highlighted. If no muscle matches, the column renders empty.
        val validMuscles = KneeMuscle.entries.filter { it.testMode == selectedMode }
        Column(
            modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Buttons stack vertically at full width instead of sharing a row, so a longer list
            // grows the card's height rather than narrowing each button.
            validMuscles.forEach { muscle ->
                androidx.compose.material3.Button(
                    onClick = { onMuscleSelected(muscle) },
                    modifier = Modifier.fillMaxWidth(),
                    colors = androidx.compose.material3.ButtonDefaults.buttonColors(
                        containerColor = if (selectedMuscle == muscle) PrimaryTeal else BackgroundLight,
                        contentColor = if (selectedMuscle == muscle) Color.White else TextPrimary
                    )
                ) {
                    // Uses displayName rather than the enum name, unlike the side and mode
                    // buttons.
                    Text(muscle.displayName)
                }
            }
        }

        Spacer(modifier = Modifier.height(24.dp))

        // Always enabled and always teal, whatever the current selections are.
        androidx.compose.material3.Button(
            onClick = onProceed,
            modifier = Modifier.fillMaxWidth(),
            colors = androidx.compose.material3.ButtonDefaults.buttonColors(
                containerColor = PrimaryTeal,
                contentColor = Color.White
            )
        ) {
            Text("Proceed to Live Session")
        }
    }
}
