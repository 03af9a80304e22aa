/*
 * Presents a NeuroKneeSessionResult read-only in an AlertDialog. The body scrolls, so a long
 * summary or many findings stay reachable. The only button starts a new test, and there is no
 * dismiss button.
 */
package com.jalnetix.ui.screens.neuroknee.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.jalnetix.signal.NeuroKneeSessionResult
import com.jalnetix.ui.theme.PrimaryTeal
import com.jalnetix.ui.theme.TextPrimary
import com.jalnetix.ui.theme.TextSecondary

/**
 * The analysed result of a finished test: headline metrics, the summary and the key findings.
 * onNewTest is the dialog's button; onDismiss runs when it is dismissed from outside.
 */
@Composable
fun NeuroKneeCompletionDialog(result: NeuroKneeSessionResult, onNewTest: () -> Unit, onDismiss: () -> Unit) {
    // Tapping outside the dialog or pressing back calls onDismiss, not onNewTest, so the caller
    // decides what dismissing does to the finished test.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Knee Test Complete", fontWeight = FontWeight.Bold) },
        text = {
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                Text("Valid activations: ${result.validActivationCount}", color = TextPrimary)
                // Formats to one decimal in the default locale, so 42.56 shows as 42.6% and some
                // locales use a comma as the decimal separator.
                Text("Active time: ${"%.1f".format(result.activeTimePercentage)}%", color = TextPrimary)
                Text("Highest activity: ${result.highestActivityPhase}", color = TextPrimary)
                Text("Signal reliability: ${result.signalReliabilityLabel}", color = TextPrimary)
                Text(result.niaSummary, color = TextSecondary)
                // Each finding gets its own bulleted line; an empty list adds nothing below the
                // summary.
                result.keyFindings.forEach { Text("• $it", color = TextPrimary) }
            }
        },
        confirmButton = { TextButton(onClick = onNewTest) { Text("New Test", color = PrimaryTeal) } }
    )
}
