package com.jalnetix.ui.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import com.jalnetix.ui.theme.PrimaryTeal
import com.jalnetix.ui.theme.SecondaryBlue
import com.jalnetix.ui.theme.TextPrimary
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

/**
 * With reducedMotion the logo still reads progress, but the gradient stays flat and the glow holds
 * a fixed 0.3.
 */
@Composable
fun AnimatedBrandLogo(
    modifier: Modifier = Modifier,
    fontSize: TextUnit = 20.sp,
    isRecording: Boolean = false,
    isConnected: Boolean = true,
    reducedMotion: Boolean = false
) {
    // Recording shortens the cycle, so both the sweep and the AI glow run about 1.56 times faster;
    // a new value restarts the transition spec.
    val durationMillis = if (isRecording) 1800 else 2800
    
    val infiniteTransition = rememberInfiniteTransition(label = "BrandAnimation")
    
    // Core timeline animation progress for the wave sweep
    val progress by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = durationMillis,
                easing = LinearEasing
            ),
            repeatMode = RepeatMode.Restart
        ),
        label = "TimelineProgress"
    )

    // 1. Calculate the traveling wave brush for "Pulse"
    // Map progress to a normalized position spanning from -0.5 to 2.5 to ensure the shine wave enters and exits fully
    val sweepCenter = if (reducedMotion) -1f else progress * 3f - 0.5f
    // Half-width of the highlight band in gradient space, so the whole band spans 0.5 of the word.
    val bandWidth = 0.25f
    
    val colorPrimary = SecondaryBlue
    // Only the highlight alpha drops when disconnected; the base colour stays fully opaque.
    val colorHighlight = Color(0xFF00E5FF) // Luminous cyan highlight for the pulse wave
    
    // Updates reactively when isConnected changes state
    val pulseAlphaFactor = if (isConnected) 1.0f else 0.4f

    // Two equal colours give a flat fill while the brush API stays the same, and sweepCenter is
    // never read on this path.
    val dynamicPulseBrush = if (reducedMotion) {
        // Simple static gradient for reduced motion
        Brush.linearGradient(colors = listOf(colorPrimary, colorPrimary))
    } else {
        // Stops must stay ascending: clamping keeps every stop inside 0..1, and with a band of
        // 0.25 the highlight reaches both edges only while sweepCenter is between -0.25 and 1.25.
        Brush.linearGradient(
            0.0f to colorPrimary,
            max(0.0f, sweepCenter - bandWidth) to colorPrimary,
            sweepCenter.coerceIn(0f, 1f) to colorHighlight.copy(alpha = pulseAlphaFactor),
            min(1.0f, sweepCenter + bandWidth) to colorPrimary,
            1.0f to colorPrimary
        )
    }

    // 2. Calculate AI glow burst (breathing rhythm)
    // Synchronized to sweeping through progress from 0.55 to 0.85
    val aiShineIntensity = if (!reducedMotion && progress in 0.55f..0.85f) {
        // Rescales the 0.55..0.85 window to 0..1, so sin(localProgress * PI) rises from 0 to a
        // peak of 1 at progress 0.7 and falls back to 0.
        val localProgress = (progress - 0.55f) / 0.3f
        sin(localProgress * Math.PI).toFloat()
    } else {
        0.0f
    }.let { if (reducedMotion) 0.3f else it } // keep a static subtle glowing color backing

    val aiTextColor = PrimaryTeal
    // Luminous cyan glow, active with shadow burst
    val shadowColor = colorHighlight.copy(alpha = aiShineIntensity * (if (isConnected) 0.8f else 0.3f))

    // The three words share weight and spacing so they read as one logo.
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = "Neuro",
            color = TextPrimary,
            fontSize = fontSize,
            fontWeight = FontWeight.Bold,
            letterSpacing = (-0.5).sp
        )
        Text(
            text = "Pulse",
            fontSize = fontSize,
            fontWeight = FontWeight.Bold,
            letterSpacing = (-0.5).sp,
            style = TextStyle(brush = dynamicPulseBrush)
        )
        Text(
            text = "AI",
            color = aiTextColor,
            fontSize = fontSize,
            fontWeight = FontWeight.Bold,
            letterSpacing = (-0.5).sp,
            style = TextStyle(
                shadow = Shadow(
                    color = shadowColor,
                    offset = Offset(0f, 0f),
                    blurRadius = aiShineIntensity * 16f // Strong blurring bloom glowing burst
                )
            )
        )
    }
}
