/*
 * Renders the expandable exact-muscle picker for a body region. The user can choose one of the
 * region's target muscles or leave the choice unspecified. A clickable header row toggles the
 * caller-owned showProfessional flag, and the warning and radio list are composed only while that
 * flag is true. The current choice is read from selectedMuscle and changed only through
 * viewModel.selectProfessionalMuscle, so a radio moves only once the caller's state reflects that
 * call.
 */
package com.jalnetix.ui.screens.presession

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalnetix.data.models.BodyRegion
import com.jalnetix.data.models.Muscle
import com.jalnetix.ui.theme.PrimaryTeal
import com.jalnetix.ui.theme.SecondaryBlue

/**
 * showProfessional is written here directly, while selectedMuscle is read-only, so the selection
 * state must be updated by whoever owns it.
 */
@Composable
internal fun MuscleSelectionCardContent(
    region: BodyRegion,
    showProfessional: MutableState<Boolean>,
    selectedMuscle: State<Muscle?>,
    viewModel: PreSessionViewModel
) {
    Column(
        modifier = Modifier
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            Modifier
                .fillMaxWidth()
                .clickable { showProfessional.value = !showProfessional.value },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Text(
                text = "Professional Mode (Exact Muscle)",
                color = SecondaryBlue,
                fontWeight = FontWeight.SemiBold
            )
            // The weighted spacer takes the leftover width, pushing the arrow to the right edge;
            // this works because the row fills the width.
            Spacer(Modifier.weight(1f))
            Icon(
                imageVector = if (showProfessional.value)
                    Icons.Default.KeyboardArrowUp
                else
                    Icons.Default.KeyboardArrowDown,
                contentDescription = null,
                tint = SecondaryBlue
            )
        }
        // While collapsed, none of the options exist, but the previous selection stays in
        // selectedMuscle untouched.
        if (showProfessional.value) {
            Spacer(Modifier.height(16.dp))
            Text(
                text = "Warning: Surface EMG records electrical activity " +
                    "from the electrode area; complete isolation of " +
                    "one anatomical muscle is not guaranteed.",
                color = Color.Gray,
                fontSize = 10.sp
            )
            Spacer(Modifier.height(8.dp))
            region.targetMuscles.forEach { muscle ->
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // Selection is matched by id, not object equality, so a held Muscle with the
                    // same id checks this radio even if it is a different instance.
                    RadioButton(
                        selected = selectedMuscle.value?.id == muscle.id,
                        onClick = { viewModel.selectProfessionalMuscle(muscle) },
                        colors = RadioButtonDefaults.colors(
                            selectedColor = PrimaryTeal
                        )
                    )
                    Text(
                        text = muscle.name,
                        fontSize = 14.sp
                    )
                }
            }
            // This extra option is checked when selectedMuscle is null; if the held muscle's id is
            // not among region.targetMuscles, no radio in the list is checked.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Passing null goes through the same view-model call as a real muscle, clearing
                // the exact choice.
                RadioButton(
                    selected = selectedMuscle.value == null,
                    onClick = { viewModel.selectProfessionalMuscle(null) },
                    colors = RadioButtonDefaults.colors(selectedColor = PrimaryTeal)
                )
                Text(
                    text = "Unspecified / Group",
                    fontSize = 14.sp
                )
            }
        }
    }
}
