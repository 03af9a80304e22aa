package com.jalnetix.ui.screens.neurotwin

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.jalnetix.ui.components.HardwareLockedOverlay
import com.jalnetix.ui.components.LiveEMGChartCard
import com.jalnetix.ui.theme.BackgroundLight
import com.jalnetix.ui.theme.BorderLight
import com.jalnetix.ui.theme.PrimaryTeal
import com.jalnetix.ui.theme.TextPrimary
import com.jalnetix.ui.theme.TextSecondary

/**
 * NeuroTwin: choose the muscle and the side to start with, record it with the live trace, switch
 * the electrodes, record the other side, then see the symmetry comparison, which is saved to the
 * Report Center with its PDF.
 */
@Composable
fun NeuroTwinScreen(viewModel: NeuroTwinViewModel = hiltViewModel()) {
    val state by viewModel.currentState.collectAsState()
    val config by viewModel.config.collectAsState()
    val session by viewModel.currentSession.collectAsState()
    val timeLeft by viewModel.timeLeft.collectAsState()
    val progress by viewModel.recordingProgress.collectAsState()
    val dataPoints by viewModel.dataPoints.collectAsState()
    val isConnected by viewModel.isConnected.collectAsState()
    val isDemoMode by viewModel.isDemoMode.collectAsState()

    if (!isConnected && !isDemoMode) {
        HardwareLockedOverlay(onConnect = { }, onSimulate = { viewModel.setDemoMode(true) })
        return
    }

    // Once started, the session's own copy of the configuration names the sides.
    val firstSide = if (state == NeuroTwinState.SETUP) config.firstSide else session.config.firstSide
    val secondSide = if (firstSide.equals("Right", ignoreCase = true)) "Left" else "Right"

    Column(
        modifier = Modifier.fillMaxSize().background(BackgroundLight).padding(16.dp).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text("NeuroTwin", fontSize = 24.sp, fontWeight = FontWeight.Bold, color = TextPrimary)
        Text("Side-to-side muscle comparison", fontSize = 14.sp, color = PrimaryTeal)
        when (state) {
            NeuroTwinState.SETUP -> {
                OutlinedTextField(config.muscle, { viewModel.updateConfig(muscle = it) }, Modifier.fillMaxWidth(), label = { Text("Muscle") }, singleLine = true)
                Text("Protocol: ${config.protocol}, ${config.durationSeconds} s a side", fontSize = 14.sp, color = TextSecondary)
                Text("Start with", fontSize = 14.sp, color = TextPrimary)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    listOf("Left", "Right").forEach { side ->
                        if (side == config.firstSide) {
                            Button(onClick = { }, colors = ButtonDefaults.buttonColors(containerColor = PrimaryTeal)) { Text(side) }
                        } else {
                            OutlinedButton(onClick = { viewModel.updateConfig(firstSide = side) }) { Text(side, color = PrimaryTeal) }
                        }
                    }
                }
                Button(onClick = viewModel::startFirstSide, modifier = Modifier.fillMaxWidth(), colors = ButtonDefaults.buttonColors(containerColor = PrimaryTeal)) {
                    Text("Start $firstSide Side")
                }
            }
            NeuroTwinState.RECORD_FIRST_SIDE, NeuroTwinState.RECORD_SECOND_SIDE -> {
                val side = if (state == NeuroTwinState.RECORD_FIRST_SIDE) firstSide else secondSide
                Text("Recording $side side: ${session.config.muscle}", fontSize = 18.sp, fontWeight = FontWeight.SemiBold, color = TextPrimary)
                Text("${timeLeft}s left", fontSize = 14.sp, color = TextSecondary)
                LinearProgressIndicator(progress = { progress }, modifier = Modifier.fillMaxWidth(), color = PrimaryTeal, trackColor = BorderLight)
                LiveEMGChartCard(dataPoints, isConnected || isDemoMode, modifier = Modifier.height(240.dp))
            }
            NeuroTwinState.TRANSITION_GUIDE -> {
                Text("$firstSide side recorded", fontSize = 18.sp, fontWeight = FontWeight.SemiBold, color = TextPrimary)
                Text(
                    "Move the electrodes to the same place on the ${session.config.muscle} of the $secondSide side, relax, then start.",
                    fontSize = 14.sp,
                    color = TextSecondary
                )
                Button(onClick = viewModel::startSecondSide, modifier = Modifier.fillMaxWidth(), colors = ButtonDefaults.buttonColors(containerColor = PrimaryTeal)) {
                    Text("Start $secondSide Side")
                }
            }
            NeuroTwinState.GENERATING_REPORT -> {
                CircularProgressIndicator(color = PrimaryTeal)
                Text("Comparing both sides...", fontSize = 14.sp, color = TextSecondary)
            }
            NeuroTwinState.COMPARISON_DASHBOARD -> {
                session.comparisonResult?.let { result ->
                    Text("Symmetry Index: ${result.symmetryIndex}/100", fontSize = 20.sp, fontWeight = FontWeight.Bold, color = PrimaryTeal)
                    Text("Difference in average activation: ${"%.1f".format(result.relativeDifferenceActivation)}%", fontSize = 14.sp, color = TextPrimary)
                    Text("Comparability: ${result.comparability}", fontSize = 14.sp, color = TextSecondary)
                    listOf(firstSide to session.firstSideMetrics, secondSide to session.secondSideMetrics).forEach { (side, m) ->
                        m?.let { Text("$side: mean ${it.meanEnvelope.toInt()}, peak ${it.peakEnvelope}, active ${it.activeDurationMs} ms", fontSize = 14.sp, color = TextPrimary) }
                    }
                    Text("Findings", fontSize = 16.sp, fontWeight = FontWeight.SemiBold, color = TextPrimary)
                    result.keyFindings.forEach { Text("• $it", fontSize = 14.sp, color = TextPrimary) }
                }
                Text("Saved to the Report Center.", fontSize = 12.sp, color = TextSecondary)
                OutlinedButton(onClick = viewModel::startOver, modifier = Modifier.fillMaxWidth()) { Text("Start Over", color = PrimaryTeal) }
            }
        }
    }
}
