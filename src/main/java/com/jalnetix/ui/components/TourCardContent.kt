/*
 * Draws the body of a tour card for the step held in a MutableState<Int>: an animated title and
 * description, a spacer, then one progress dot per entry in discoverySteps. Reading
 * currentStep.value during composition subscribes the card to that state. When a caller such as
 * NextStepOrDismiss or PreviousStep writes it, the card recomposes, AnimatedContent asks
 * TourStepTransition which way to slide, and the highlighted dot moves to the new index.
 */
package com.jalnetix.ui.components

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalnetix.ui.theme.BorderLight
import com.jalnetix.ui.theme.SecondaryBlue
import com.jalnetix.ui.theme.TextPrimary
import com.jalnetix.ui.theme.TextSecondary

internal class TourCardContent(
    private val currentStep: MutableState<Int>
) {
    /**
     * As an operator, invoke lets an instance be called like a function from inside composition.
     */
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Slide content animated between steps
        Column(
            modifier = Modifier.padding(32.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // AnimatedContent keeps both the old and the new step on screen while the transition
            // runs, so the content lambda can be called with either index. Each of them must be a
            // valid index into discoverySteps.
            AnimatedContent(
                targetState = currentStep.value,
                transitionSpec = TourStepTransition,
                label = "tour_step",
                content = { step ->
                    val discoveryStep = discoverySteps[step]
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text(
                            discoveryStep.title,
                            style = MaterialTheme.typography.titleMedium,
                            color = TextPrimary,
                            fontWeight = FontWeight.Bold
                        )
                        Spacer(Modifier.height(16.dp))
                        Text(
                            discoveryStep.description,
                            style = MaterialTheme.typography.bodyMedium,
                            color = TextSecondary,
                            textAlign = TextAlign.Center,
                            lineHeight = 24.sp
                        )
                    }
                }
            )
            
            Spacer(Modifier.height(40.dp))
            
            // Progress indicator
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // There is one dot per step index. The dot whose index equals currentStep.value is
                // drawn at 10dp in SecondaryBlue and the others at 8dp in BorderLight; for
                // example, on step 2 of four, the third dot is highlighted.
                discoverySteps.indices.forEach { index ->
                    val isSelected = index == currentStep.value
                    // clip comes before background so the colour fills only the circle, not the
                    // square box.
                    Box(
                        modifier = Modifier
                            .size(if (isSelected) 10.dp else 8.dp)
                            .clip(CircleShape)
                            .background(if (isSelected) SecondaryBlue else BorderLight)
                    )
                }
            }
        }
    }
}
