/*
 * Shows an explanation of one recorded session, driven by NiaViewModel. NiaAssistantScreen asks
 * the view model to process the given session and collects its state flows. It then picks a
 * spinner, an explanation or an error view based on the processing state. ExplanationView builds
 * sentences from the report's fields, chosen by session pattern, reference method and thresholds,
 * and shows them in titled sections. Its listen button and language menu send actions back to the
 * view model through the callbacks it is given, and the new language returns through the collected
 * flow.
 */
package com.jalnetix.ui.screens

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.jalnetix.database.SessionEntity
import com.jalnetix.ui.theme.BackgroundLight
import com.jalnetix.ui.theme.CardBackground
import com.jalnetix.ui.theme.ErrorRed
import com.jalnetix.ui.theme.PrimaryTeal
import com.jalnetix.ui.theme.SecondaryBlue
import com.jalnetix.ui.theme.SuccessGreen
import com.jalnetix.ui.theme.TextPrimary
import com.jalnetix.ui.theme.TextSecondary

/**
 * Entry screen; the view model comes from Hilt unless a caller passes one, and onDismiss is shared
 * by the close icon and the error view's button.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NiaAssistantScreen(
    session: SessionEntity?,
    onDismiss: () -> Unit,
    viewModel: NiaViewModel = hiltViewModel()
) {
    // Each collectAsState recomposes the screen when its flow emits, so the when below always
    // reflects the view model's latest values.
    val processingState by viewModel.processingState.collectAsState()
    val processingStage by viewModel.processingStage.collectAsState()
    val currentLanguage by viewModel.currentLanguage.collectAsState()
    val reportData by viewModel.reportData.collectAsState()
    val previousReportData by viewModel.previousReportData.collectAsState()

    // Keyed on session, so processReport runs again only when a different session is passed, and
    // the coroutine is cancelled if the screen leaves composition.
    LaunchedEffect(session) {
        viewModel.processReport(session)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Nia Report Explanation", fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    IconButton(onClick = onDismiss) { Icon(Icons.Default.Close, "Close") }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = BackgroundLight)
            )
        },
        containerColor = BackgroundLight
    ) { padding ->
        Box(modifier = Modifier.fillMaxSize().padding(padding).background(BackgroundLight), contentAlignment = Alignment.Center) {
            // IDLE is drawn the same as PROCESSING, so the spinner also shows while the state is
            // still idle; any state not listed draws nothing.
            when (processingState) {
                NiaProcessingState.PROCESSING, NiaProcessingState.IDLE -> {
                    ProcessingView(processingStage)
                }
                NiaProcessingState.COMPLETED -> {
                    // Method references hand the view model's actions to ExplanationView, which
                    // only ever sees plain callbacks and values.
                    ExplanationView(
                        report = reportData,
                        previousReport = previousReportData,
                        language = currentLanguage,
                        onLanguageChange = viewModel::setLanguage,
                        onListenClick = viewModel::readExplanation
                    )
                }
                NiaProcessingState.ERROR -> { ErrorView(onDismiss) }
                else -> {}
            }
        }
    }
}

@Composable
fun ProcessingView(stage: String) {
    // The transition runs for as long as ProcessingView stays composed; a 1500 ms linear tween
    // with Restart gives one steady full turn every 1.5 seconds.
    val infiniteTransition = rememberInfiniteTransition()
    val rotation by infiniteTransition.animateFloat(
        initialValue = 0f, targetValue = 360f,
        animationSpec = infiniteRepeatable(animation = tween(1500, easing = LinearEasing), repeatMode = RepeatMode.Restart)
    )

    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Box(
            modifier = Modifier.size(100.dp).clip(CircleShape).background(CardBackground).border(4.dp, PrimaryTeal.copy(alpha = 0.2f), CircleShape),
            contentAlignment = Alignment.Center
        ) {
            // An indeterminate indicator already animates, and the graphicsLayer rotation spins it
            // further on top of that.
            CircularProgressIndicator(
                modifier = Modifier.size(100.dp).graphicsLayer { rotationZ = rotation },
                color = PrimaryTeal,
                strokeWidth = 4.dp
            )
            // Drawn after the indicator, so the icon sits on top of it, centred in the same 100 dp
            // circle.
            Icon(Icons.Default.AutoAwesome, "Nia", modifier = Modifier.size(48.dp), tint = PrimaryTeal)
        }

        Spacer(modifier = Modifier.height(24.dp))
        Text("Nia is reading your report...", color = TextPrimary, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        Spacer(modifier = Modifier.height(8.dp))
        // Stage text comes straight from the view model's processingStage flow and changes as that
        // flow emits.
        Text(stage, color = TextSecondary, fontSize = 14.sp, textAlign = TextAlign.Center)
        
        Spacer(modifier = Modifier.height(24.dp))
        Text("Usually ready within 15 seconds", color = TextSecondary.copy(alpha=0.5f), fontSize = 12.sp)
    }
}

@Composable
fun ExplanationView(
    report: SessionEntity?,
    previousReport: SessionEntity?,
    language: NiaLanguage,
    onLanguageChange: (NiaLanguage) -> Unit,
    onListenClick: (String) -> Unit
) {
    // Nothing is drawn while the report is null, even when the state is COMPLETED.
    if (report == null) return

    // Active share of the session, truncated to a whole percent: 45000 ms active over 60 s gives
    // 45000 / 60000 × 100 = 75. With durationSeconds of 0, the float division gives Infinity
    // (which toInt turns into Int.MAX_VALUE) or NaN (which becomes 0).
    val activePercent = (report.activeTimeMs / (report.durationSeconds * 1000f) * 100).toInt()
    
    // Exact string match on sessionPattern picks the sentence, and any value not listed falls to
    // the generic one.
    val patternDescription = when (report.sessionPattern) {
        "CONTINUOUS_MOVEMENT" -> "The muscle maintained a continuous dynamic movement pattern throughout the ${report.durationSeconds} seconds, remaining active $activePercent% of the time."
        "REPEATED_ACTIVATION" -> "Your muscle showed a pattern of repeated, distinct bursts, firing ${report.validActivationCount} times with clear relaxation in between."
        "SUSTAINED_ACTIVATION" -> "Your muscle demonstrated sustained, continuous engagement, holding tension effectively for ${String.format("%.1f", report.longestHoldSec)} seconds at its longest."
        "REPEATED_AND_SUSTAINED" -> "Your muscle displayed excellent versatility, mixing ${report.validActivationCount} repetitive bursts with sustained holds reaching up to ${String.format("%.1f", report.longestHoldSec)} seconds."
        "NO_RELIABLE_ACTIVATION" -> "The sensor detected very minimal reliable muscle activity during the session. It was mostly resting noise."
        else -> "We recorded a unique physiological activation pattern over the ${report.durationSeconds} second session."
    }

    // Percent-of-maximum wording applies only when referenceMethod is exactly "MVC_CALIBRATION";
    // every other method reports the raw peakEnvelope instead.
    val intensityDescription = if (report.referenceMethod == "MVC_CALIBRATION") {
        when {
            // Both bounds are strict: 61 counts as high, exactly 60 as moderate, exactly 30 as
            // light.
            report.normalizedAveragePercent > 60 -> "Overall intensity was high, averaging ${report.normalizedAveragePercent}% of your maximum voluntary contraction, indicating a demanding muscular effort."
            report.normalizedAveragePercent > 30 -> "Overall intensity was moderate, averaging ${report.normalizedAveragePercent}% of your maximum voluntary contraction, perfect for endurance training."
            else -> "Overall intensity was light, averaging ${report.normalizedAveragePercent}% of your maximum voluntary contraction, ideal for motor control and recovery."
        }
    } else {
        "You produced a peak electrical signal of ${report.peakEnvelope} microvolts."
    }

    // Reused in two places, as section 1 and as the first half of the text sent to the listen
    // callback, so edits here change both.
    val mainExplanation = "Here is the breakdown of your NeuroPulse surface-EMG session. $patternDescription $intensityDescription"

    // The tip is chosen in order and the hold check wins. For example, a 12 s hold with 15 bursts
    // gives the resistance tip, not the rapid-firing one.
    val whatNiaObserved = "Data shows a ${report.signalQuality} quality signal. The muscle was actively engaged for $activePercent% of the session. " + 
            if (report.longestHoldSec > 10f) "Since your endurance is strong, try increasing resistance next time to challenge peak strength." 
            else if (report.validActivationCount > 10) "Your rapid firing is excellent. Focus on slowing down the negative portion of your movement for better control." 
            else "To improve, try to consciously squeeze the muscle harder and hold it at the top of the movement."

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "Hi, I’m Nia. I’ve finished reading your report. Here are the findings that matter most.",
            color = TextPrimary,
            fontSize = 16.sp,
            lineHeight = 24.sp
        )
        
        Spacer(modifier = Modifier.height(16.dp))

        // NIA VOICE CARD
        Card(
            modifier = Modifier.fillMaxWidth().shadow(8.dp, RoundedCornerShape(20.dp), spotColor = Color.Black.copy(alpha = 0.05f)),
            shape = RoundedCornerShape(20.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White)
        ) {
            Column(modifier = Modifier.padding(20.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Box(modifier = Modifier.size(12.dp).clip(CircleShape).background(SuccessGreen))
                    Spacer(modifier = Modifier.width(8.dp))
                    Text("Activation observed", color = SuccessGreen, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                }
                Spacer(modifier = Modifier.height(16.dp))
                // Summary bullets use the report's raw counts and values, separately from the
                // sentences built above.
                Text("• ${report.validActivationCount} valid activation bursts were recorded.", color = TextPrimary, fontSize = 14.sp)
                // Converts milliseconds to seconds for display, e.g. 45000 becomes 45.
                Text("• The muscle was active for ${report.activeTimeMs / 1000}s.", color = TextPrimary, fontSize = 14.sp)
                Text("• Mean activation: ${report.averageEnvelope} µV.", color = TextPrimary, fontSize = 14.sp)
                
                Spacer(modifier = Modifier.height(24.dp))
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                    // Only the section 1 and section 2 texts, joined by a space, go to
                    // onListenClick; the fixed sections 3 to 5 are not spoken.
                    Button(
                        onClick = { onListenClick("$mainExplanation $whatNiaObserved") },
                        shape = RoundedCornerShape(8.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = PrimaryTeal, contentColor = Color.White),
                        content = { Text("🔊 Listen to explanation") }
                    )
                    Box(contentAlignment = Alignment.TopStart) {
                        // Menu open state is kept inside this Box and resets whenever
                        // ExplanationView leaves composition.
                        var expanded by remember { mutableStateOf(false) }
                        // The label is the enum constant's name with underscores turned into
                        // spaces, and the flag emoji stays the same whatever the language.
                        OutlinedButton(
                            onClick = { expanded = true },
                            shape = RoundedCornerShape(8.dp),
                            border = BorderStroke(1.dp, PrimaryTeal),
                            content = { Text("🇦🇪 ${language.name.replace("_", " ")} ▼") }
                        )
                        // Dismissing the menu by tapping outside only closes it, and the language
                        // does not change.
                        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
                            // Lists every NiaLanguage constant in declaration order. Picking one
                            // calls onLanguageChange before closing the menu, and the button label
                            // updates only once currentLanguage emits the new value.
                            NiaLanguage.values().forEach { lang ->
                                DropdownMenuItem(text = { Text(lang.name.replace("_", " ")) }, onClick = { onLanguageChange(lang); expanded = false })
                            }
                        }
                    }
                }
            }
        }
        
        Spacer(modifier = Modifier.height(24.dp))

        // Section numbers are fixed in the titles, so they stay the same whether or not section 4
        // is shown.
        ExplanationSection("1. REPORT AT A GLANCE", mainExplanation)
        ExplanationSection("2. WHAT NIA OBSERVED", whatNiaObserved, "Based on: Active Time — page 2")
        ExplanationSection("3. SIMPLE EXPLANATION", "Mean activation represents the average recorded muscle activity during valid active periods. Activation bursts are separate periods when the muscle signal stayed above the validated activity threshold.")
        
        // Comparison appears only when the view model supplies a previous report, and it compares
        // only the two averageEnvelope values.
        if (previousReport != null) {
            ExplanationSection(
                "4. PREVIOUS SESSION COMPARISON", 
                "Compared with your previous comparable session, mean activation changed from ${previousReport.averageEnvelope} to ${report.averageEnvelope} µV.", 
                "Based on: Session Comparison — page 3"
            )
        }
        
        // Fixed text that does not depend on the report.
        ExplanationSection("5. IMPORTANT CONTEXT", "Surface EMG measures electrical muscle activation. It does not independently measure muscle size, physical movement, joint range, nerve recovery or treatment success.")
        
        Spacer(modifier = Modifier.height(24.dp))
        // Fixed footer, centred across the full column width.
        Text("Your report is accessed only to generate this explanation.", color = TextSecondary, fontSize = 11.sp, textAlign = TextAlign.Center, modifier = Modifier.fillMaxWidth())
    }
}

/**
 * One titled paragraph. The optional source line, in smaller italic text, is added only when a
 * non-null source is passed.
 */
@Composable
fun ExplanationSection(title: String, content: String, source: String? = null) {
    Column(modifier = Modifier.fillMaxWidth().padding(bottom = 24.dp), horizontalAlignment = Alignment.Start) {
        Text(title, color = SecondaryBlue, fontSize = 12.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.sp)
        Spacer(modifier = Modifier.height(8.dp))
        Text(content, color = TextPrimary, fontSize = 14.sp, lineHeight = 22.sp)
        if (source != null) {
            Spacer(modifier = Modifier.height(4.dp))
            Text(source, color = TextSecondary, fontSize = 11.sp, fontStyle = FontStyle.Italic)
        }
    }
}

/**
 * Shown for the ERROR state. Its only action is onDismiss, so there is no retry from this view.
 */
@Composable
fun ErrorView(onDismiss: () -> Unit) {
    Column(modifier = Modifier.padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Icon(Icons.Outlined.ErrorOutline, "Error", modifier = Modifier.size(64.dp), tint = ErrorRed)
        Spacer(modifier = Modifier.height(16.dp))
        Text("Complete a one-minute JalneTix session to receive an explanation from Nia.", color = TextPrimary, fontSize = 16.sp, textAlign = TextAlign.Center)
        Spacer(modifier = Modifier.height(24.dp))
        Button(onClick = onDismiss, colors = ButtonDefaults.buttonColors(containerColor = PrimaryTeal, contentColor = Color.White), content = { Text("Return to Dashboard") })
    }
}
