/*
 * Builds the end-of-session report screen from one FusionMetrics value. It picks a single
 * prognosis text from the session counts, has AudioCoachManager speak it once, and shows it in a
 * scrollable column. The column holds a header, a prognosis card, a metrics card made of ReportRow
 * lines, and a disclaimer. The prognosis string is computed first and used by both the spoken
 * message and the card, so what is heard matches what is shown.
 */
package com.jalnetix.ui.screens.neuromotion

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.RecordVoiceOver
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalnetix.ui.theme.BackgroundLight
import com.jalnetix.ui.theme.BorderLight
import com.jalnetix.ui.theme.CardBackground
import com.jalnetix.ui.theme.PrimaryTeal
import com.jalnetix.ui.theme.TextPrimary
import com.jalnetix.ui.theme.TextSecondary

/**
 * The screen never navigates on its own; onBack runs only when the back icon button is tapped.
 */
@Composable
fun NeuroMotionReportScreen(
    fusionMetrics: FusionMetrics,
    audioCoachManager: AudioCoachManager,
    onBack: () -> Unit
) {
    // The scroll position is remembered across recompositions because the cards and disclaimer can
    // be taller than the screen.
    val scrollState = rememberScrollState()

    // remember has no keys, so the text is computed once at first composition; if a new
    // fusionMetrics is passed later, the card and the speech still use the first values.
    val clinicalPrognosis = remember {
        // Branches are tested top to bottom and the first match wins. With 0 reps, 3
        // micro-movements and 50 bursts, the first branch wins over the third. With 12 reps, 15
        // bursts and 20 tremors, the second branch fails on bursts, the third needs 0 reps, so the
        // tremor branch is chosen.
        when {
            fusionMetrics.validRepetitions < 10 && fusionMetrics.totalMuscleBursts > 40 -> {
                "High neural effort detected (${fusionMetrics.totalMuscleBursts} EMG bursts) despite low physical contraction (${fusionMetrics.validRepetitions} fists). The neural pathway is actively firing, but physical muscle atrophy is limiting movement. Estimated recovery of writing ability: Promising. Continue daily micro-movement exercises to rebuild strength."
            }
            fusionMetrics.validRepetitions >= 10 && fusionMetrics.totalMuscleBursts > 20 -> {
                "Excellent synchronization. Your physical movements (${fusionMetrics.validRepetitions} fists) perfectly match your neural output (${fusionMetrics.totalMuscleBursts} EMG bursts). Estimated recovery of writing ability: Very High. Your fine-motor pathways are successfully repairing."
            }
            // Reached with 0 reps only when bursts are 40 or fewer, since 0 reps with more than 40
            // bursts is already taken by the first branch.
            fusionMetrics.totalMicroMovements > 0 && fusionMetrics.validRepetitions == 0 -> {
                "Partial finger twitches successfully registered (${fusionMetrics.totalMicroMovements} micro-movements) with ${fusionMetrics.totalMuscleBursts} neurological EMG spikes. The brain-muscle connection is alive. Keep pushing to close the fist fully."
            }
            // Reached only when the earlier branches fail, for example 10 or more reps with 20 or
            // fewer bursts, or fewer than 10 reps with at most 40 bursts and no
            // micro-movement-only case.
            fusionMetrics.totalTremorsDetected > 10 -> {
                "Significant neurological shaking detected (${fusionMetrics.totalTremorsDetected} tremors). Neural pathways are misfiring during contraction attempts. Estimated recovery of writing ability: Needs targeted stabilization therapy. Focus on slow, controlled holds."
            }
            else -> {
                "Baseline neural activity recorded (${fusionMetrics.totalMuscleBursts} EMG bursts) with ${fusionMetrics.totalMicroMovements} micro-movements. Keep practicing these fine motor movements daily to establish a stronger brain-to-muscle connection for handwriting recovery."
            }
        }
    }

    // Keyed on Unit, so this runs once when the screen enters composition, not on each
    // recomposition. It speaks the same remembered prognosis that the card shows.
    LaunchedEffect(Unit) {
        audioCoachManager.speak("Session complete. Analyzing fusion data. $clinicalPrognosis", true)
    }

    // background comes before padding, so the colour fills the padded edge. verticalScroll comes
    // after padding, so the 16dp inset stays fixed outside the scrolling content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(BackgroundLight)
            .padding(16.dp)
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) {
                Icon(Icons.Default.ArrowBack, contentDescription = "Back")
            }
            Text(
                text = "ReWriting AI Report",
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
                color = TextPrimary
            )
        }
        
        Text(
            text = "Your fingers. Your muscle signal. One intelligent session.",
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            color = PrimaryTeal,
            modifier = Modifier.padding(start = 12.dp)
        )

        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = PrimaryTeal.copy(alpha = 0.1f))
        ) {
            Column(modifier = Modifier.padding(16.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Default.RecordVoiceOver, contentDescription = "Nia", tint = PrimaryTeal)
                    Spacer(Modifier.width(8.dp))
                    Text("Clinical Prognosis", fontSize = 18.sp, fontWeight = FontWeight.Bold, color = PrimaryTeal)
                }
                Spacer(Modifier.height(8.dp))
                Text(clinicalPrognosis, fontSize = 14.sp, color = TextPrimary)
            }
        }

        Card(
            modifier = Modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors(containerColor = CardBackground),
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
        ) {
            Column(modifier = Modifier.padding(16.dp)) {
                Text("Fine Motor Neurological Mapping", fontSize = 18.sp, fontWeight = FontWeight.Bold, color = TextPrimary)
                Divider(modifier = Modifier.padding(vertical = 8.dp), color = BorderLight)
                
                // Counts are shown as plain integer strings with no formatting or units.
                ReportRow("Valid Fist Contractions", fusionMetrics.validRepetitions.toString())
                ReportRow("Partial Micro-Movements", fusionMetrics.totalMicroMovements.toString())
                ReportRow("Total Muscle Bursts (EMG)", fusionMetrics.totalMuscleBursts.toString())
                ReportRow("Tremor / Shaking Events", fusionMetrics.totalTremorsDetected.toString())
                // toInt drops the fraction rather than rounding, so a peak of 87.9 shows as "87%".
                ReportRow("Peak Relative Activation", "${fusionMetrics.peakActivation.toInt()}%")
                // The duration is fixed text and is not read from fusionMetrics.
                ReportRow("Session Duration", "60 Seconds")
            }
        }

        // The disclaimer is the last item in the scrolling column, so it appears only after the
        // metrics card.
        Text(
            text = "ReWriting AI provides fine-motor form analysis and surface-EMG biofeedback based on the recorded session. Relative muscle-activity values are not direct measurements of absolute strength. This report is not a medical diagnosis.",
            fontSize = 10.sp,
            color = TextSecondary,
            modifier = Modifier.padding(8.dp)
        )
    }
}

/**
 * Both arguments are already-formatted strings, so callers handle number-to-text conversion, as
 * the metrics card does.
 */
@Composable
fun ReportRow(label: String, value: String) {
    // SpaceBetween on a full-width row pins the label to the left edge and the value to the right
    // edge, which lines up the values across stacked rows.
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Text(label, fontSize = 14.sp, color = TextSecondary)
        Text(value, fontSize = 14.sp, fontWeight = FontWeight.Medium, color = TextPrimary)
    }
}
