/*
 * Shows a muscle-driven endless-runner game and routes the view model's screen state to one of
 * several views. While the state is PLAYING, a per-frame loop advances a game clock, jump physics,
 * background scroll and obstacles, all kept in remembered Compose state. The loop reads the view
 * model's action state and jump level to start jumps. It reports progress, cleared obstacles,
 * landings and collisions back to the view model. The Canvas draws from the same remembered state,
 * so each frame's changes are redrawn.
 */
package com.jalnetix.ui.screens.neurodino

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.jalnetix.ui.theme.BackgroundLight
import com.jalnetix.ui.theme.CardBackground
import com.jalnetix.ui.theme.PrimaryTeal
import com.jalnetix.ui.theme.TextPrimary
import com.jalnetix.ui.theme.TextSecondary
import kotlinx.coroutines.isActive
import kotlin.math.sin

@Composable
fun NeuroDinoScreen(
    viewModel: NeuroDinoViewModel = hiltViewModel(),
    onExit: () -> Unit = {}
) {
    // Every new value emitted by the view model recomposes this screen and selects a different
    // view in the Crossfade below.
    val screenState by viewModel.screenState.collectAsState()

    // onScreenResumed runs once when this screen enters composition; leaving it pauses the game.
    DisposableEffect(Unit) {
        viewModel.onScreenResumed()
        OnPausedDisposable(viewModel)
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(BackgroundLight),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // weight(1f) gives the crossfading content all of the column's height, and the label
            // only names the animation.
            Crossfade(targetState = screenState, modifier = Modifier.weight(1f), label = "DinoScreenState") { state ->
                when (state) {
                    // With showButton false the trailing empty lambdas are never invoked, and with
                    // no onExit no exit button appears.
                    NeuroDinoState.DEVICE_OFFLINE -> DinoMessageScreen("Connect JalneTix from Home.", false) { }
                    NeuroDinoState.CONNECTING -> DinoMessageScreen("Connecting to JalneTix...", false) { }
                    NeuroDinoState.CALIBRATING -> DinoMessageScreen("Keep your muscle relaxed while JalneTix calibrates.", false) { }
                    NeuroDinoState.READY -> DinoMessageScreen("Muscle control ready.", true) { viewModel.startGame() }
                    NeuroDinoState.PLAYING -> DinoActiveGameScreen(viewModel)
                    // The game screen is recomposed with fresh remembered state on resume, so the
                    // dino and obstacle positions begin again.
                    NeuroDinoState.PAUSED -> DinoMessageScreen("Game Paused", true, "Resume Game", onExit, ResumeGameAction(viewModel))
                    NeuroDinoState.GAME_OVER -> DinoGameOverScreen(viewModel, onExit)
                    else -> {}
                }
            }
        }
    }
}

@Composable
fun DinoMessageScreen(message: String, showButton: Boolean, btnText: String = "Start Game", onExit: (() -> Unit)? = null, onClick: () -> Unit) {
    Box(modifier = Modifier.fillMaxSize().background(Color(0xFF0F172A)), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(message, color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Medium)
            Spacer(modifier = Modifier.height(32.dp))
            if (showButton) {
                Button(
                    onClick = onClick,
                    colors = ButtonDefaults.buttonColors(containerColor = PrimaryTeal, contentColor = Color.White)
                ) {
                    Text(btnText, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                }
            }
            // Only callers that pass onExit get the exit button; in this screen that is the PAUSED
            // view alone.
            if (onExit != null) {
                Spacer(modifier = Modifier.height(16.dp))
                OutlinedButton(onClick = onExit) {
                    Text("Exit & Go Home", color = TextSecondary)
                }
            }
        }
    }
}

@Composable
fun DinoGameOverScreen(viewModel: NeuroDinoViewModel, onExit: () -> Unit) {
    val gameState by viewModel.gameState.collectAsState()
    Box(modifier = Modifier.fillMaxSize().background(Color(0xFF0F172A)), contentAlignment = Alignment.Center) {
        Column(
            modifier = Modifier
                .fillMaxWidth(0.8f)
                .clip(RoundedCornerShape(16.dp))
                .background(CardBackground)
                .padding(32.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text("Run Complete", color = TextPrimary, fontSize = 28.sp, fontWeight = FontWeight.Bold)
            Spacer(modifier = Modifier.height(16.dp))
            Text("Score: ${gameState.score}", color = PrimaryTeal, fontSize = 24.sp, fontWeight = FontWeight.Bold)
            // The float distance is truncated toward zero, so 123.9 shows as "123m".
            Text("Distance: ${gameState.distance.toInt()}m", color = TextSecondary, fontSize = 16.sp)
            Text("Obstacles Cleared: ${gameState.obstaclesCleared}", color = TextSecondary, fontSize = 16.sp)
            Spacer(modifier = Modifier.height(32.dp))
            // Play Again calls the same startGame as the READY view's Start button.
            Button(onClick = { viewModel.startGame() }, modifier = Modifier.fillMaxWidth()) {
                Text("Play Again")
            }
            Spacer(modifier = Modifier.height(8.dp))
            OutlinedButton(onClick = onExit, modifier = Modifier.fillMaxWidth()) {
                Text("Exit & Go Home", color = TextSecondary)
            }
        }
    }
}

@Composable
fun DinoActiveGameScreen(viewModel: NeuroDinoViewModel) {
    val gameState by viewModel.gameState.collectAsState()
    val dinoActionState by viewModel.dinoActionState.collectAsState()
    val jumpLevel by viewModel.jumpLevel.collectAsState()

    // timeMillis is the run's clock in milliseconds, starting at zero each time this screen enters
    // composition. dinoY is the vertical offset from the ground, negative upward and zero on the
    // ground.
    var timeMillis by remember { mutableStateOf(0f) }
    var dinoY by remember { mutableStateOf(0f) }
    var dinoVelY by remember { mutableStateOf(0f) }
    var isAirborne by remember { mutableStateOf(false) }
    var backgroundScroll by remember { mutableStateOf(0f) }

    // Obstacles are mutated in place by the frame loop and removed through its iterator.
    val obstacles = remember { mutableStateListOf<Obstacle>() }

    // Keyed on Unit, the loop starts once per entry into composition and is cancelled when this
    // screen leaves it.
    LaunchedEffect(Unit) {
        // Reading one frame time before the loop makes the first dt measure a single frame gap.
        var lastFrameTime = withFrameNanos { it }
        var lastSpawnWindow = -1
        // Crossfade keeps this screen a moment after the state leaves PLAYING; the run stops there.
        while (isActive && viewModel.screenState.value == NeuroDinoState.PLAYING) {
            val frameTime = withFrameNanos { it }
            // Frame times are nanoseconds, so dividing by 1,000,000 gives dt in milliseconds.
            val dt = (frameTime - lastFrameTime) / 1_000_000f
            lastFrameTime = frameTime
            // The fraction of a millisecond is kept, so the game clock keeps pace with the frames.
            timeMillis += dt

            if (dinoActionState == DinoActionState.JUMP_STARTED || dinoActionState == DinoActionState.AIRBORNE) {
                // A jump starts only from the ground, so an action state that stays JUMP_STARTED
                // or AIRBORNE during flight adds no extra force.
                if (!isAirborne) {
                    // Forces are in pixels per 16 ms frame. At 16 ms frames, HIGH (-20) peaks
                    // about 490 px up after 50 frames and lands after 99 frames, about 1.6 s.
                    // MEDIUM lands after 79 frames and the default after 59.
                    val jumpForce = when (jumpLevel) {
                        JumpLevel.HIGH -> -20f
                        JumpLevel.MEDIUM -> -16f
                        else -> -12f
                    }
                    dinoVelY = jumpForce
                    isAirborne = true
                }
            }

            if (isAirborne) {
                val gravity = 0.4f
                // dt/16 scales the physics so a 16 ms frame is one step and an 8 ms frame is half
                // a step. Velocity changes before position.
                dinoVelY += gravity * (dt / 16f)
                dinoY += dinoVelY * (dt / 16f)
                // Clamping to zero keeps the dino from sinking below ground, and markLanding is
                // reported once per jump.
                if (dinoY >= 0f) {
                    dinoY = 0f
                    dinoVelY = 0f
                    isAirborne = false
                    viewModel.markLanding()
                }
            }

            // baseSpeed is 8 px per 16 ms, which is 0.5 px per millisecond of frame time.
            val baseSpeed = 8f * (dt / 16f)
            backgroundScroll -= 0.5f * baseSpeed
            // The scroll moves 4 px per 16 ms frame, so it resets to zero after 500 frames and
            // stays bounded.
            if (backgroundScroll <= -2000f) backgroundScroll = 0f

            // The score grows one point per 100 ms. At timeMillis 2350 it is 23, and with a stored
            // score of 21 the increment passed on is 2.
            val currentScore = (timeMillis / 100).toInt()
            val scoreIncrement = currentScore - gameState.score
            val distIncrement = 0.05f * baseSpeed
            // distIncrement is positive whenever dt is, so updateProgress runs on nearly every
            // frame, often with a score increment of 0. At 16 ms frames the distance grows by 0.4
            // per frame, or 25 per second.
            if (scoreIncrement > 0 || distIncrement > 0f) {
                viewModel.updateProgress(if (scoreIncrement > 0) scoreIncrement else 0, distIncrement)
            }

            // Spawns once in each 2 s window, on its first frame, up to the cap of 3 on screen.
            val window = (timeMillis / 2000).toInt()
            // For example, timeMillis 4100 is window 2, which spawns only on the first frame it is
            // reached.
            if (window != lastSpawnWindow) {
                lastSpawnWindow = window
                if (obstacles.size < 3) obstacles.add(Obstacle(1000f, 0f, 60f, 90f, ObstacleType.GLOWING_STONE))
            }

            val iterator = obstacles.iterator()
            while (iterator.hasNext()) {
                val obs = iterator.next()
                obs.x -= baseSpeed
                // Collision uses a fixed ground line at y 300. The dino box is 60 wide and 90 tall
                // at x 100, lifted by dinoY, and each obstacle box stands on the same line.
                val dinoRect = Rect(100f, 300f + dinoY - 90f, 100f + 60f, 300f + dinoY)
                val obsRect = Rect(obs.x, 300f - obs.height, obs.x + obs.width, 300f)
                // The first overlapping frame ends the run, so nothing after it scores or clears.
                if (dinoRect.overlaps(obsRect)) viewModel.gameOver()
                // The passed flag counts each obstacle once, on the first frame its left edge is
                // left of x 100.
                if (obs.x < 100f && !obs.passed) {
                    obs.passed = true
                    viewModel.obstacleCleared()
                }
                // Removing through the iterator lets the list shrink during the loop. An obstacle
                // spawned at x 1000 is dropped after about 138 frames at 16 ms.
                if (obs.x < -100f) iterator.remove()
            }
        }
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // HUD top bar
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .background(Color.Transparent),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // pauseGame is expected to move the screen state off PLAYING, which also ends the
            // frame loop's while condition.
            IconButton(onClick = { viewModel.pauseGame() }) {
                Icon(Icons.Default.Pause, contentDescription = "Pause", tint = Color.White)
            }
            Text("Score: ${gameState.score}", color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            // Shows the raw enum name of the current action state.
            Text(dinoActionState.name, color = PrimaryTeal, fontSize = 14.sp)
        }

        // Canvas fills remaining space below HUD
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            // The draw block reads timeMillis, backgroundScroll, dinoY and isAirborne, all of
            // which change every frame, so the Canvas redraws each frame.
            Canvas(modifier = Modifier.fillMaxSize()) {
                val w = size.width
                val h = size.height
                // Drawing places the ground at 80% of the canvas height, while the loop's
                // collision uses the fixed 300 line.
                val groundY = h * 0.8f

                drawRect(Color(0xFF0F172A))
                for (i in 0..10) {
                    // The modulo keeps stars inside the canvas width; adding w once more wraps a
                    // negative result (scroll is negative) back onto the canvas.
                    val starX = ((backgroundScroll + i * 200f) % w + w) % w
                    val starY = h * 0.3f
                    drawCircle(color = Color(0xFF38BDF8).copy(alpha = 0.3f), radius = 4f, center = Offset(starX, starY))
                }

                drawRect(color = Color(0xFF1E293B), topLeft = Offset(0f, groundY), size = Size(w, h - groundY))
                drawLine(color = PrimaryTeal, start = Offset(0f, groundY), end = Offset(w, groundY), strokeWidth = 4f)

                // Each obstacle is drawn with its bottom on the ground line at the x the frame
                // loop last set.
                obstacles.forEach { obs ->
                    drawRoundRect(
                        color = Color(0xFF38BDF8),
                        topLeft = Offset(obs.x, groundY - obs.height),
                        size = Size(obs.width, obs.height),
                        cornerRadius = CornerRadius(8f)
                    )
                }

                val dinoX = 100f
                val dinoDrawY = groundY + dinoY
                // The legs swing ±15 px with a period of about 628 ms of game time and are held
                // still while airborne.
                val runCycle = if (!isAirborne) (sin(timeMillis / 100.0) * 15f).toFloat() else 0f

                // The raptor is one closed polygon whose coordinates are relative to its feet at
                // dinoDrawY. The front leg shifts by +runCycle and the back leg by -runCycle, so
                // the legs move in opposite directions.
                val raptorPath = Path().apply {
                    moveTo(dinoX, dinoDrawY - 60f)
                    lineTo(dinoX + 30f, dinoDrawY - 90f)
                    lineTo(dinoX + 60f, dinoDrawY - 120f)
                    lineTo(dinoX + 90f, dinoDrawY - 135f)
                    lineTo(dinoX + 105f, dinoDrawY - 105f)
                    lineTo(dinoX + 75f, dinoDrawY - 90f)
                    lineTo(dinoX + 60f, dinoDrawY - 60f)
                    lineTo(dinoX + 60f + runCycle, dinoDrawY)
                    lineTo(dinoX + 45f + runCycle, dinoDrawY)
                    lineTo(dinoX + 45f, dinoDrawY - 30f)
                    lineTo(dinoX + 35f, dinoDrawY - 30f)
                    lineTo(dinoX + 35f - runCycle, dinoDrawY)
                    lineTo(dinoX + 20f - runCycle, dinoDrawY)
                    lineTo(dinoX + 20f, dinoDrawY - 45f)
                    close()
                }

                // flash runs from 0 to 1 with a period of about 3.1 s. At 0 the dino is pure teal,
                // and at 1 it is pure magenta.
                val flash = (sin(timeMillis / 500.0) * 0.5f + 0.5f).toFloat()
                // Linear blend of the RGB channels between teal and magenta
                val dinoColor = Color(
                    red = PrimaryTeal.red + (Color.Magenta.red - PrimaryTeal.red) * flash,
                    green = PrimaryTeal.green + (Color.Magenta.green - PrimaryTeal.green) * flash,
                    blue = PrimaryTeal.blue + (Color.Magenta.blue - PrimaryTeal.blue) * flash,
                    alpha = 1f
                )

                // The wide translucent stroke is drawn first, so the solid fill covers its inner
                // half and leaves a halo around the body.
                drawPath(
                    path = raptorPath,
                    color = dinoColor.copy(alpha = 0.4f),
                    style = Stroke(width = 20f)
                )
                drawPath(path = raptorPath, color = dinoColor)
                // The eye sits at a fixed offset near the head vertex, so it moves with the jump
                // but not with the legs.
                drawCircle(color = Color.White, radius = 6f, center = Offset(dinoX + 82f, dinoDrawY - 120f))
            }
        }
    }
}
