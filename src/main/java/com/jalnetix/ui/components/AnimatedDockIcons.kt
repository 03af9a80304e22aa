/*
 * Draws the 24dp dock icon for a Screen, picking a per-screen animated variant and falling back to
 * a plain tinted Icon for any other screen. Some variants play a one-shot effect: a LaunchedEffect
 * keyed on isSelected raises a local playAnimation flag for a fixed delay, and animateFloatAsState
 * tweens toward its "playing" target while the flag is up, then snaps back once it drops. Other
 * variants animate directly between two targets chosen by isSelected. Canvas overlays are drawn in
 * raw pixels over or under the base icon.
 */
package com.jalnetix.ui.components

import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

import com.jalnetix.ui.Screen

import kotlinx.coroutines.delay

@Composable
fun AnimatedDockIcon(screen: Screen, isSelected: Boolean, tint: Color) {
    // Each variant is centred in the same 24dp box, so the dock slot keeps one size whatever the
    // icon draws.
    Box(modifier = Modifier.size(24.dp), contentAlignment = Alignment.Center) {
        // Screens without a branch of their own fall through to the static Icon.
        when (screen) {
            Screen.Home -> HomeAnimatedIcon(isSelected, tint, screen.icon)
            Screen.NeuroTrain -> TrainAnimatedIcon(isSelected, tint, screen.icon)
            Screen.NeuroTwin -> TwinAnimatedIcon(isSelected, tint, screen.icon)
            Screen.NeuroMotion -> ControlAnimatedIcon(isSelected, tint, screen.icon)
            Screen.Progress -> ProgressAnimatedIcon(isSelected, tint, screen.icon)
            else -> Icon(screen.icon, null, modifier = Modifier.size(24.dp), tint = tint)
        }
    }
}

@Composable
fun HomeAnimatedIcon(isSelected: Boolean, tint: Color, baseIcon: ImageVector) {
    var playAnimation by remember { mutableStateOf(false) }
    // Keyed on isSelected, so every change of selection restarts the effect. If the item is
    // deselected during the delay, the running coroutine is cancelled and the else branch clears
    // the flag at once.
    LaunchedEffect(isSelected) {
        if (isSelected) {
            playAnimation = true
            // 600ms is longer than the 500ms tween, so the sweep finishes before the overlay is
            // removed.
            delay(600)
            playAnimation = false
        } else playAnimation = false
    }
    
    // While playing, the offset tweens from -24 to 24 pixels. When the flag drops, snap() returns
    // it to -24 instantly, so the next selection starts from the left again.
    val waveOffset by androidx.compose.animation.core.animateFloatAsState(
        targetValue = if (playAnimation) 24f else -24f,
        animationSpec = if (playAnimation) androidx.compose.animation.core.tween(500, easing = androidx.compose.animation.core.LinearOutSlowInEasing) else androidx.compose.animation.core.snap(),
        label = "waveOffset"
    )

    Box(contentAlignment = Alignment.Center) {
        Icon(baseIcon, null, modifier = Modifier.size(24.dp), tint = tint)
        if (playAnimation) {
            Canvas(modifier = Modifier.size(24.dp)) {
                val path = Path()
                // The trace is 18px wide and starts at waveOffset. Its points sit at x+0, 4, 6,
                // 10, 12, 14 and 18, with vertical deviations of -6, +8 and -3 from the centre
                // line. At waveOffset 0 the line runs from x=0 to x=18.
                path.moveTo(waveOffset, size.height / 2)
                path.lineTo(waveOffset + 4f, size.height / 2)
                path.lineTo(waveOffset + 6f, size.height / 2 - 6f)
                path.lineTo(waveOffset + 10f, size.height / 2 + 8f)
                path.lineTo(waveOffset + 12f, size.height / 2 - 3f)
                path.lineTo(waveOffset + 14f, size.height / 2)
                path.lineTo(waveOffset + 18f, size.height / 2)
                
                drawPath(
                    path = path,
                    color = tint.copy(alpha = 0.8f),
                    style = Stroke(width = 2f, cap = StrokeCap.Round, join = StrokeJoin.Round)
                )
            }
        }
    }
}

@Composable
fun TrainAnimatedIcon(isSelected: Boolean, tint: Color, baseIcon: ImageVector) {
    // Tilts the icon to -45 degrees (counter-clockwise) when selected and back to 0 when
    // deselected, both over 400ms.
    val rotation by androidx.compose.animation.core.animateFloatAsState(
        targetValue = if (isSelected) -45f else 0f,
        animationSpec = androidx.compose.animation.core.tween(400, easing = androidx.compose.animation.core.FastOutSlowInEasing),
        label = "curl"
    )
    
    Icon(
        baseIcon, 
        null, 
        modifier = Modifier.size(24.dp).rotate(rotation), 
        tint = tint
    )
}

@Composable
fun MelodyAnimatedIcon(isSelected: Boolean, tint: Color, baseIcon: ImageVector) {
    // Same one-shot pattern as the home icon, but the 500ms delay equals the tween length, so the
    // flag drops just as the ring finishes.
    var playAnimation by remember { mutableStateOf(false) }
    LaunchedEffect(isSelected) {
        if (isSelected) {
            playAnimation = true
            delay(500)
            playAnimation = false
        } else playAnimation = false
    }
    
    // While playing, the ring grows from 1x to 1.5x and fades from alpha 1 to 0 over the same
    // 500ms. Both values snap back to 1 afterwards, so a replay starts from full size and full
    // opacity.
    val scale by androidx.compose.animation.core.animateFloatAsState(
        targetValue = if (playAnimation) 1.5f else 1f,
        animationSpec = if (playAnimation) androidx.compose.animation.core.tween(500) else androidx.compose.animation.core.snap(),
        label = "scale"
    )
    
    val alpha by androidx.compose.animation.core.animateFloatAsState(
        targetValue = if (playAnimation) 0f else 1f,
        animationSpec = if (playAnimation) androidx.compose.animation.core.tween(500) else androidx.compose.animation.core.snap(),
        label = "alpha"
    )
    
    Box(contentAlignment = Alignment.Center) {
        // The ring is drawn before the Icon, so the icon stays on top of it. The radius is half
        // the canvas width before scaling, so at 1.5x the ring reaches past the 24dp box.
        if (playAnimation) {
            Canvas(modifier = Modifier.size(24.dp).scale(scale).alpha(alpha)) {
                drawCircle(
                    color = tint,
                    radius = size.width / 2,
                    style = Stroke(width = 2f)
                )
            }
        }
        Icon(baseIcon, null, modifier = Modifier.size(24.dp), tint = tint)
    }
}

@Composable
fun TwinAnimatedIcon(isSelected: Boolean, tint: Color, baseIcon: ImageVector) {
    val mergeOffset by animateFloatAsState(
        targetValue = if (isSelected) 0f else 4f,
        animationSpec = tween(400, easing = FastOutSlowInEasing),
        label = "merge"
    )
    
    Box(contentAlignment = Alignment.Center) {
        // When unselected, the icon is dimmed to half alpha. Two 3px dots are also drawn 6px to
        // the left and right of the centre; they disappear as soon as the item is selected.
        Icon(
            baseIcon, 
            null, 
            modifier = Modifier.size(24.dp).alpha(if (isSelected) 1f else 0.5f), 
            tint = tint
        )
        if (!isSelected) {
            Canvas(modifier = Modifier.size(24.dp)) {
                drawCircle(color = tint, radius = 3f, center = center.copy(x = center.x - 6f))
                drawCircle(color = tint, radius = 3f, center = center.copy(x = center.x + 6f))
            }
        }
    }
}

@Composable
fun ControlAnimatedIcon(isSelected: Boolean, tint: Color, baseIcon: ImageVector) {
    // Scales to 1.2x over 300ms when selected. The scale modifier only affects drawing, so the
    // layout size stays 24dp.
    val scale by animateFloatAsState(
        targetValue = if (isSelected) 1.2f else 1f,
        animationSpec = tween(300, easing = FastOutLinearInEasing),
        label = "pulse"
    )
    Icon(
        baseIcon, 
        null, 
        modifier = Modifier.size(24.dp).scale(scale), 
        tint = tint
    )
}

@Composable
fun ProgressAnimatedIcon(isSelected: Boolean, tint: Color, baseIcon: ImageVector) {
    var playAnimation by remember { mutableStateOf(false) }
    LaunchedEffect(isSelected) {
        if (isSelected) {
            playAnimation = true
            delay(600)
            playAnimation = false
        } else playAnimation = false
    }
    
    // Negative y points up, so the dot rises 4px over the first 300ms. It then holds at -4 until
    // the 600ms flag clears, when it is removed and snaps back to 0.
    val yOffset by animateFloatAsState(
        targetValue = if (playAnimation) -4f else 0f,
        animationSpec = if (playAnimation) tween(300, easing = FastOutSlowInEasing) else snap(),
        label = "rise"
    )
    
    Box(contentAlignment = Alignment.Center) {
        Icon(baseIcon, null, modifier = Modifier.size(24.dp), tint = tint)
        if (playAnimation) {
            Canvas(modifier = Modifier.size(24.dp)) {
                drawCircle(
                    color = tint,
                    radius = 3f,
                    center = center.copy(y = center.y + yOffset)
                )
            }
        }
    }
}
