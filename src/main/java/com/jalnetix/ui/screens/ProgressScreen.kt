/*
 * Renders the progress tab from two view models: ProgressViewModel supplies the session history,
 * and DashboardViewModel owns both the report request and the message shown under its button. When
 * the history is non-empty it is reversed once and a shared burst-frequency ceiling is derived
 * from it. Each chart is then handed to ChartCard as a DrawScope lambda, which the card's Canvas
 * draws inside a fixed-height area.
 */
package com.jalnetix.ui.screens

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.jalnetix.ui.theme.BackgroundLight
import com.jalnetix.ui.theme.CardBackground
import com.jalnetix.ui.theme.PrimaryTeal
import com.jalnetix.ui.theme.TextPrimary
import com.jalnetix.ui.theme.TextSecondary

/**
 * Progress tab: the stored sessions as three charts, or an empty state, and the progress report
 * request, whose answer comes back as the dashboard's message.
 */
@Composable
fun ProgressScreen(dashboardViewModel: DashboardViewModel, viewModel: ProgressViewModel = hiltViewModel()) {
    // Each new history list recomposes the whole column, so all three charts are rebuilt from the
    // latest list rather than updated in place.
    val history by viewModel.sessionHistory.collectAsState()
    // The dashboard's error message also carries the report outcome, and a null value hides the
    // text at the bottom.
    val message by dashboardViewModel.errorMessage.collectAsState()

    Column(
        modifier = Modifier.fillMaxSize().background(BackgroundLight).verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text("Progress", color = TextPrimary, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        if (history.isEmpty()) {
            Text("No sessions yet", color = TextPrimary, fontWeight = FontWeight.SemiBold)
            Text("Complete an assessment on Home to see your progress here.", color = TextSecondary)
        } else {
            // Oldest first, so the latest session is the last point, as the charts expect.
            val sessions = history.reversed()
            // The ceiling is the highest burst rate plus 20%, with a floor of 1 so that sessions
            // that all have zero bursts still get a positive ceiling; for example, a peak of 25
            // bursts/min gives 30, and a peak of 0 gives 1. maxOf cannot fail here because this
            // branch only runs with a non-empty history.
            val maxBursts = (sessions.maxOf { it.burstsPerMinute } * 1.2f).coerceAtLeast(1f)
            ChartCard("Muscle Activation Trend", ChartMuscleActivationTrendCanvas(sessions))
            ChartCard("Activation Distribution", ChartActivationDistributionCanvas(sessions))
            ChartCard("Activation Bursts per Minute", ChartActivationBurstFrequencyCanvas(sessions, maxBursts))
        }
        // The report button is shown in both branches, even with no sessions, so the empty case is
        // left to the dashboard view model.
        Button(
            onClick = { dashboardViewModel.generateProgressReport() },
            colors = ButtonDefaults.buttonColors(containerColor = PrimaryTeal)
        ) {
            Text("Generate Progress Report")
        }
        message?.let { Text(it, color = TextSecondary, fontSize = 12.sp) }
    }
}

/**
 * Wraps any chart lambda in a titled card and passes the lambda straight in as onDraw, so it runs
 * during the Canvas draw phase. Because height(200.dp) comes before padding(top = 12.dp), the
 * chart's drawing area is 188 dp tall.
 */
@Composable
private fun ChartCard(title: String, chart: (DrawScope) -> Unit) {
    Card(colors = CardDefaults.cardColors(containerColor = CardBackground), modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(title, color = TextPrimary, fontWeight = FontWeight.SemiBold)
            Canvas(modifier = Modifier.fillMaxWidth().height(200.dp).padding(top = 12.dp), onDraw = chart)
        }
    }
}
