/*
 * Renders a lazy-list section that lists each exercise protocol of a body region as a tappable
 * card under a heading. Tapping a card hands that exercise to the view model. The card whose id
 * matches the current value of the shared selected-exercise state is drawn with a teal tint, a
 * teal border and a bold name. The highlight follows the selection only through that state, so the
 * view model must publish its choice there for the card to change.
 */
package com.jalnetix.ui.screens.presession

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalnetix.data.models.BodyRegion
import com.jalnetix.data.models.ExerciseProtocol
import com.jalnetix.ui.theme.PrimaryTeal
import com.jalnetix.ui.theme.SecondaryBlue

internal class ExerciseSelectionItem(
    private val region: BodyRegion,
    private val viewModel: PreSessionViewModel,
    private val selectedExercise: State<ExerciseProtocol?>
) {

    @Composable
    fun LazyItemScope.Content() {
        Text(
            "WHAT MOVEMENT ARE YOU PERFORMING?",
            color = Color.Gray,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(modifier = Modifier.height(8.dp))

        // Each card compares ids rather than whole objects, so an exercise sharing the selected
        // one's id is highlighted even if it is a different instance; with a null selection no
        // card is highlighted.
        region.exerciseProtocols.forEach { exercise ->
            Card(
                colors = CardDefaults.cardColors(
                    containerColor = if (selectedExercise.value?.id == exercise.id) PrimaryTeal.copy(alpha = 0.1f) else Color.White
                ),
                border = if (selectedExercise.value?.id == exercise.id) BorderStroke(1.dp, PrimaryTeal) else null,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 8.dp)
                    .clickable { viewModel.selectExercise(exercise) }
            ) {
                Text(
                    exercise.name,
                    modifier = Modifier.padding(16.dp),
                    color = SecondaryBlue,
                    fontWeight = if (selectedExercise.value?.id == exercise.id) FontWeight.Bold else FontWeight.Normal
                )
            }
        }
        Spacer(modifier = Modifier.height(24.dp))
    }
}
