/*
 * Wraps the muscle selection controls for a body region in a white, full-width card inside a lazy
 * list item. It passes the region, the shared show-professional toggle state, the selected muscle
 * state and the view model unchanged to MuscleSelectionCardContent, which draws the controls
 * inside the card.
 */
package com.jalnetix.ui.screens.presession

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.jalnetix.data.models.BodyRegion
import com.jalnetix.data.models.Muscle

internal class ProfessionalMusclesSection(
    private val region: BodyRegion,
    private val showProfessional: MutableState<Boolean>,
    private val selectedMuscle: State<Muscle?>,
    private val viewModel: PreSessionViewModel
) {

    @Composable
    fun LazyItemScope.Content() {
        // A region with no target muscles emits nothing at all, not even the card or its bottom
        // padding.
        if (region.targetMuscles.isNotEmpty()) {
            Card(
                colors = CardDefaults.cardColors(containerColor = Color.White),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 24.dp)
            ) {
                MuscleSelectionCardContent(
                    region = region,
                    showProfessional = showProfessional,
                    selectedMuscle = selectedMuscle,
                    viewModel = viewModel
                )
            }
        }
    }
}
