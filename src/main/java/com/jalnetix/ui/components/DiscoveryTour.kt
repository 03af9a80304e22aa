/*
 * Shows a full-screen onboarding dialog that walks through a fixed list of five feature
 * introductions, one card at a time. DiscoveryTour keeps the current step index in remembered
 * state. It hands that state object to the card content and to the Back and Next click handlers,
 * while only the plain index reaches DiscoveryTourNextLabel. The label choice compares that index
 * with the size of discoverySteps, so the list and the dialog have to stay in agreement.
 */
package com.jalnetix.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CompareArrows
import androidx.compose.material.icons.rounded.FitnessCenter
import androidx.compose.material.icons.rounded.Home
import androidx.compose.material.icons.rounded.PanTool
import androidx.compose.material.icons.rounded.ShowChart
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.jalnetix.ui.theme.CardBackground
import com.jalnetix.ui.theme.SecondaryBlue

/**
 * The order here is the order the tour shows. Each entry pairs an upper-case heading, a
 * one-sentence description, a rounded Material icon and a mixed-case name. Adding or removing an
 * entry moves the step where the main button switches to Get Started.
 */
val discoverySteps: List<TourStep> =
    listOf(
        TourStep(
            "LIVE EMG",
            "View real-time surface muscle activity from the connected JalneTix device.",
            Icons.Rounded.Home,
            "Home",
        ),
        TourStep(
            "NEUROTRAIN",
            "Control personalised rehabilitation games using detectable muscle activity.",
            Icons.Rounded.FitnessCenter,
            "NeuroTrain",
        ),
        TourStep(
            "NEUROTWIN AI",
            "Record corresponding muscles on both sides and compare their activity patterns.",
            Icons.Rounded.CompareArrows,
            "NeuroTwin AI",
        ),
        TourStep(
            "REWRITING",
            "Use deliberate muscle-activity patterns for supported app controls.",
            Icons.Rounded.PanTool,
            "ReWriting",
        ),
        TourStep(
            "NEUROPROGRESS",
            "Review comparable sessions, trends, reports and Nia explanations.",
            Icons.Rounded.ShowChart,
            "NeuroProgress",
        ),
    )
// ---- Discovery Tour Dialog ----
@Composable
fun DiscoveryTour(onDismiss: () -> Unit, onNavigate: (String) -> Unit) {
    // Starts at 0, the first entry, and survives recomposition but not leaving the composition, so
    // a reopened tour starts over. The whole MutableState is passed to the helpers so they can
    // read and change it. Reading value in this function makes the dialog recompose when the index
    // changes.
    val currentStep = remember { mutableStateOf(0) }

    // Outside taps are ignored so the dim backdrop cannot close the tour by accident, while a back
    // press still reaches onDismiss. Turning off the platform width lets the Box below span the
    // whole screen.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(dismissOnClickOutside = false, usePlatformDefaultWidth = false),
    ) {
        // The 85 percent black fill acts as the scrim behind the centred card.
        Box(
            modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.85f)),
        ) {
            Column(
                modifier = Modifier.align(Alignment.Center).fillMaxWidth().padding(32.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Card
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(24.dp),
                    colors = CardDefaults.cardColors(containerColor = CardBackground),
                ) { TourCardContent(currentStep)(this) }
                Spacer(Modifier.height(32.dp))
                // Navigation
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Skip uses the handler built from onDismiss on every step, including the
                    // first and the last.
                    TextButton(onClick = DismissTourAction(onDismiss)) { Text("Skip", color = Color.White) }
                    Row {
                        // Back is left out on step 0, so the user cannot move below the first
                        // entry. The inner Row keeps Back and the main button together on the
                        // right, while SpaceBetween pushes Skip to the left.
                        if (currentStep.value > 0) { TextButton(onClick = PreviousStep(currentStep))
                        { Text("Back", color = Color.White) } }
                        Button(
                            // Advance through the steps; the last step closes the tour
                            onClick = NextStepOrDismiss(onDismiss, currentStep),
                            shape = RoundedCornerShape(50),
                            colors = ButtonDefaults.buttonColors(containerColor = SecondaryBlue),
                        ) { DiscoveryTourNextLabel(currentStep.value) }
                    }
                }
            }
        }
    }
}

@Composable
private fun DiscoveryTourNextLabel(step: Int) {
    // With five steps, size minus one is 4, so indices 0 to 3 read Next and index 4 reads Get
    // Started. An empty list would give -1, and every step would read Get Started.
    Text(if (step < discoverySteps.size - 1) "Next" else "Get Started", color = Color.White)
}
