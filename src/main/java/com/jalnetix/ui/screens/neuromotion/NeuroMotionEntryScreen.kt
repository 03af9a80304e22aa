package com.jalnetix.ui.screens.neuromotion

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalnetix.ui.theme.BackgroundLight
import com.jalnetix.ui.theme.PrimaryTeal
import com.jalnetix.ui.theme.TextPrimary
import com.jalnetix.ui.theme.TextSecondary

/**
 * Introduces the 60-second ReWriting AI session and starts it; the voice coach can be muted here.
 */
@Composable
fun NeuroMotionEntryScreen(
    audioCoach: AudioCoachManager,
    onStartSession: () -> Unit
) {
    var muted by remember { mutableStateOf(false) }
    Column(
        modifier = Modifier.fillMaxSize().background(BackgroundLight).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Text("ReWriting AI", fontSize = 24.sp, fontWeight = FontWeight.Bold, color = TextPrimary)
        Text("Your fingers. Your muscle signal. One intelligent session.", fontSize = 14.sp, color = PrimaryTeal)
        Text(
            "Place the EMG sensor on your forearm and hold your hand in front of the camera. For 60 seconds, " +
                "open your hand and close it into a fist as fully as you can. The coach listens to your muscle " +
                "and watches your hand, and tells you what to do next.",
            fontSize = 14.sp,
            color = TextSecondary
        )
        TextButton(onClick = { muted = audioCoach.toggleMute() }) {
            Text(if (muted) "Voice coach: off" else "Voice coach: on", color = PrimaryTeal)
        }
        Button(
            onClick = onStartSession,
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = PrimaryTeal)
        ) {
            Text("Start Session")
        }
    }
}
