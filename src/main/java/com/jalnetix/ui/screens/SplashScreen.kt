/*
 * Plays a timed, four-step splash sequence and then calls the supplied callback. A coroutine
 * started once raises an integer phase after fixed delays, and each phase drives a float that
 * animates toward 1. Those floats fade three stacked text columns in and out over a scrolling
 * sine-wave drawing. A footer caption fades in from phase 1 and stays. The waveform composable
 * draws a path that scrolls through an infinite transition, and it stops composing itself once its
 * fade value is nearly zero.
 */
package com.jalnetix.ui.screens

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.sin

// ─────────────────────────────────────────────────────────────────────────────
// Color tokens — Medical Professional Theme
// ─────────────────────────────────────────────────────────────────────────────
val DeepMedicalNavy = Color(0xFF0A192F)
/**
 * The blue is used by the footer caption and the wave stroke, and the navy by the title and the
 * first line of the last phase.
 */
val MedicalBlue     = Color(0xFF1E88E5)
/**
 * The teal is used for the subtitle, the feature lines, the last tagline and the dot drawn on the
 * wave.
 */
val TealAccent      = Color(0xFF009688)

// ─────────────────────────────────────────────────────────────────────────────
// SplashScreen — Professional Medical Splash
// ─────────────────────────────────────────────────────────────────────────────
@Composable
fun SplashScreen(onTimeout: () -> Unit) {
    // Phase indices: 0 = Waveform, 1 = Bold Text, 2 = Features, 3 = Emotional
    var phase by remember { mutableStateOf(0) }

    // Navigate after 9 seconds total
    LaunchedEffect(Unit) {
        // Keyed on Unit, so the timeline runs once while the screen stays in composition. If the
        // screen leaves early, the coroutine is cancelled at a delay and onTimeout is never
        // reached. The steps add up to 1500 + 2500 + 2500 + 2500 = 9000 ms.
        delay(1500); phase = 1  // 1.5s: Bold Text Entry
        delay(2500); phase = 2  // 2.5s: Features
        delay(2500); phase = 3  // 2.5s: Emotional Text
        // phase is left at 3 here, so the last tagline stays fully visible until the caller
        // replaces the screen.
        delay(2500); onTimeout() // 2.5s: Final Pause before dashboard
    }

    // Animations
    val phase1Alpha by animateFloatAsState(if (phase == 1) 1f else 0f, tween(1000))
    // Each target is 1 only for its own exact phase. On a step such as 1 → 2, phase1Alpha falls
    // from 1 to 0 while phase2Alpha rises from 0 to 1 over the same 1000 ms, so the two columns
    // cross-fade.
    val phase2Alpha by animateFloatAsState(if (phase == 2) 1f else 0f, tween(1000))
    val phase3Alpha by animateFloatAsState(if (phase == 3) 1f else 0f, tween(1000))
    
    // Uses >= rather than ==, and phase only ever increases, so the footer fades in once over 1500
    // ms and never fades out.
    val brandingAlpha by animateFloatAsState(if (phase >= 1) 1f else 0f, tween(1500))

    // The children are drawn in order: the waveform, then the centered phase text, then the footer
    // on top.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(listOf(Color.White, Color(0xFFE3F2FD)))),
        contentAlignment = Alignment.Center
    ) {
        // ── LAYER: Animated Waveform Visualization ──────────────────────────
        // Drawn behind the phase content; only visible in phase 0.
        val waveformAlpha by animateFloatAsState(if (phase == 0) 1f else 0f, tween(800))
        // The wave's fade value starts at 1 because phase starts at 0, so the wave shows from the
        // first frame. After phase 1 it falls to 0 over 800 ms.
        AnimatedWaveform(waveformAlpha)

        // ── LAYER: Phase Content ─────────────────────────────────────────────
        Box(modifier = Modifier.fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) {
            // Bold Text Animation
            Column(
                modifier = Modifier.alpha(phase1Alpha),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // All three phase columns share one centered Box and overlap at the same spot.
                // Only their alpha keeps them apart, and each one stays laid out even at alpha 0.
                Text(
                    "JalneTix",
                    color       = DeepMedicalNavy,
                    fontSize    = 38.sp,
                    fontWeight  = FontWeight.ExtraBold
                )
                Spacer(Modifier.height(8.dp))
                Text(
                    "India's Most Affordable Surface EMG",
                    color       = TealAccent,
                    fontSize    = 16.sp,
                    fontWeight  = FontWeight.Bold,
                    textAlign   = TextAlign.Center
                )
            }

            // Feature List Animation (Phase 2)
            Column(
                modifier = Modifier.alpha(phase2Alpha),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Three lines in one style, with 16 dp between them.
                FeatureItem("Real-Time Biofeedback")
                Spacer(Modifier.height(16.dp))
                FeatureItem("Progress Tracking")
                Spacer(Modifier.height(16.dp))
                FeatureItem("Intelligent Analysis")
            }

            // Emotional Text Animation (Phase 3)
            Column(
                modifier = Modifier.alpha(phase3Alpha),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    "Understand Muscle Activity.",
                    color       = DeepMedicalNavy,
                    fontSize    = 20.sp,
                    fontWeight  = FontWeight.Bold,
                    textAlign   = TextAlign.Center
                )
                Spacer(Modifier.height(12.dp))
                Text(
                    "Affordable Rehabilitation. Anywhere.",
                    color       = TealAccent,
                    fontSize    = 16.sp,
                    fontWeight  = FontWeight.Medium,
                    textAlign   = TextAlign.Center
                )
            }
        }


        // Bottom Branding - visible from phase 1 on, at Bottom Center
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 24.dp)
                .alpha(brandingAlpha),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Aligned to the outer Box's bottom on its own, so this caption and the centered phase
            // text never push each other around.
            Text(
                "Designed in India by Northwind Crew",
                color      = MedicalBlue,
                fontSize   = 10.sp,
                fontWeight = FontWeight.Bold,
                textAlign  = TextAlign.Center
            )
            Spacer(Modifier.height(12.dp))
            Text(
                "For professional rehabilitation monitoring.",
                color      = Color.Gray,
                fontSize   = 10.sp,
                textAlign  = TextAlign.Center
            )
        }
    }
}

@Composable
fun FeatureItem(text: String) {
    // Gives each feature line the same teal, bold, 16 sp style.
    Text(
        text,
        color = TealAccent,
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold
    )
}

// ─────────────────────────────────────────────────────────────────────────────
// AnimatedWaveform — moving sine wave visualization
// ─────────────────────────────────────────────────────────────────────────────
@Composable
fun AnimatedWaveform(alpha: Float) {
    // Returning here skips creating the infinite transition and the Canvas, so a faded-out wave
    // stops animating instead of drawing invisibly each frame.
    if (alpha <= 0.01f) return
    
    val infiniteTransition = rememberInfiniteTransition()
    // Sweeps linearly from 0 to 2π every 1500 ms and then restarts. sin has a period of 2π, so the
    // jump back to 0 doesn't show. Because phase is added to the sine argument, each crest moves
    // toward smaller x as it grows.
    val phase by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 2f * Math.PI.toFloat(),
        animationSpec = infiniteRepeatable(
            animation = tween(1500, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "WaveformPhaseShift"
    )

    // Kept across frames and cleared with reset() on each draw, so no new Path is allocated per
    // frame.
    val path = remember { Path() }

    Canvas(
        modifier = Modifier
            .fillMaxWidth()
            .height(200.dp)
            .alpha(alpha)
    ) {
        val width = size.width
        val height = size.height
        // size is in pixels, so every offset below is in pixels, not dp.
        val centerY = height / 2f

        path.reset()
        // Forty segments give 41 points from x = 0 to x = width, joined by straight lines. For
        // example, width 800 puts the points 20 px apart.
        val segments = 40
        for (i in 0..segments) {
            val x = (i.toFloat() / segments) * width
            
            // Amplitude fades linearly from the center towards both edges
            val normalizedDist = abs(width / 2f - x) / (width / 2f)
            // The distance is 0 at the center and 1 at either edge. With width 1000, x = 250 gives
            // |500 − 250| / 500 = 0.5, so the factor is 0.5 and the wave pinches to a flat line at
            // both ends.
            val amplitudeFactor = max(0f, 1f - normalizedDist)
            
            // Damped sine offset
            val waveOffset = sin(x / 50f + phase) * 100f * amplitudeFactor
            
            // Canvas y grows downward, so a positive sine value moves the point down from the
            // middle line, by at most 100 px at the center.
            val y = centerY + waveOffset

            // The first point starts the subpath with moveTo. Every later point extends it with a
            // line.
            if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }

        // Round caps and joins smooth the corners where the straight segments meet. The dot drawn
        // next uses x = width/2, where the amplitude factor is 1 and the path's argument
        // (width/2)/50 equals width/100. That keeps the dot exactly on the curve's center point as
        // it moves.
        drawPath(
            path = path,
            color = MedicalBlue,
            style = Stroke(width = 8f, cap = StrokeCap.Round, join = StrokeJoin.Round)
        )
        
        // Draw pulsar dot at the horizontal center
        drawCircle(
            color = TealAccent,
            radius = 16f,
            center = Offset(width / 2f, centerY + (sin(width / 100f + phase) * 100f))
        )
    }
}
