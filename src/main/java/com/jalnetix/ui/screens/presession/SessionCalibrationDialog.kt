/*
 * Shows a three-step muscle calibration dialog (ready, measuring, done) and reports the strongest
 * signal seen while the user flexes. Pressing Start sets phase to 1, which restarts the
 * LaunchedEffect keyed on phase. That effect collects the live stream in a child coroutine while
 * counting down three seconds, keeping the highest envelope in peakValue. It then cancels
 * collection and moves to phase 2, where the peak is displayed and passed to onComplete. The
 * remembered states phase, timeLeft and peakValue are shared between the effect and the UI
 * branches.
 */
package com.jalnetix.ui.screens.presession

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jalnetix.connection.EmgDataPacket
import com.jalnetix.ui.theme.BorderLight
import com.jalnetix.ui.theme.CardBackground
import com.jalnetix.ui.theme.ErrorRed
import com.jalnetix.ui.theme.PrimaryTeal
import com.jalnetix.ui.theme.SuccessGreen
import com.jalnetix.ui.theme.TextPrimary
import com.jalnetix.ui.theme.TextSecondary

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * MVC calibration dialog.
 * Records the peak EMG envelope from the live stream while the user flexes the muscle.
 */
@Composable
fun SessionCalibrationDialog(
    muscleName: String,
    liveDataStream: Flow<EmgDataPacket>? = null,
    onComplete: (Float) -> Unit,
    onCancel: () -> Unit
) {
    // Only moves forward: Start sets 1 and the effect sets 2, and Cancel is offered only in phase
    // 0.
    var phase by remember { mutableStateOf(0) } // 0=Ready, 1=Measuring, 2=Done
    var timeLeft by remember { mutableStateOf(3) }
    var peakValue by remember { mutableStateOf(0f) }

    // Start calibration mechanics when moving to phase 1
    LaunchedEffect(phase) {
        // The effect reruns on every phase change but acts only for phase 1, so entering phase 0
        // or 2 does nothing here.
        if (phase == 1) {
            timeLeft = 3
            
            // Launch a concurrent collector to grab the maximum envelope value from the stream
            val collectorJob = launch {
                var currentMax = 0f
                // With a null stream nothing is collected, peakValue stays 0 and the fallback
                // below yields 1.0; otherwise collect suspends until cancelled.
                liveDataStream?.collect { packet ->
                    if (packet.envelope > currentMax) {
                        // Keeps a running maximum, e.g. envelopes 0.4, 2.5, 1.8 leave 2.5.
                        currentMax = packet.envelope.toFloat()
                        peakValue = currentMax
                    }
                }
            }

            // Three one-second delays, so the display shows 3, 2, 1 and the loop ends after about
            // three seconds.
            while (timeLeft > 0) {
                delay(1000)
                timeLeft--
            }
            // Stops collection so packets arriving after the countdown cannot change the peak
            // shown in phase 2.
            collectorJob.cancel()
            
            // Any peak below 1 becomes 1.0, so 0.6 or no data both give 1.0; onComplete therefore
            // never receives less than 1.0.
            if (peakValue < 1f) peakValue = 1.0f // Fallback if no usable data arrived
            // Changing phase restarts the effect with phase 2, which does nothing further.
            phase = 2
        }
    }

    Surface(
        modifier = Modifier.padding(16.dp),
        shape = RoundedCornerShape(16.dp),
        color = CardBackground
    ) {
        Column(
            modifier = Modifier.padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            when (phase) {
                0 -> {
                    Text("MVC Calibration", color = TextPrimary, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                    Spacer(Modifier.height(16.dp))
                    Text("We need a baseline for your $muscleName.", color = TextSecondary)
                    Text("When you click start, flex this muscle as hard as you can for 3 seconds.", color = TextSecondary)
                    Spacer(Modifier.height(24.dp))
                    Row {
                        TextButton(onClick = onCancel) { Text("Cancel", color = TextSecondary) }
                        Spacer(Modifier.width(16.dp))
                        Button(onClick = { phase = 1 }, colors = ButtonDefaults.buttonColors(containerColor = PrimaryTeal, contentColor = Color.White)) {
                            Text("Start")
                        }
                    }
                }
                1 -> {
                    Text("FLEX NOW!", color = ErrorRed, fontSize = 24.sp, fontWeight = FontWeight.Bold)
                    Spacer(Modifier.height(16.dp))
                    // Recomposes each time the effect decrements timeLeft.
                    Text("$timeLeft", color = PrimaryTeal, fontSize = 48.sp, fontWeight = FontWeight.Bold)
                    Spacer(Modifier.height(16.dp))
                    // No progress value is passed, so the bar is indeterminate rather than
                    // tracking the countdown.
                    LinearProgressIndicator(modifier = Modifier.fillMaxWidth().height(8.dp), color = PrimaryTeal, trackColor = BorderLight)
                }
                2 -> {
                    Text("Calibration Complete", color = SuccessGreen, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                    Spacer(Modifier.height(16.dp))
                    // Shows the Float as is, e.g. 2.5 prints as "2.5uV".
                    Text("Baseline Peak: ${peakValue}uV", color = TextPrimary)
                    Spacer(Modifier.height(24.dp))
                    // Only reports the value; closing the dialog is left to the caller.
                    Button(onClick = { onComplete(peakValue) }, colors = ButtonDefaults.buttonColors(containerColor = SuccessGreen, contentColor = Color.White)) {
                        Text("Save & Continue")
                    }
                }
            }
        }
    }
}
