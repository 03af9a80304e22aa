/*
 * Runs a two-lane jump-the-obstacle race. The screen collects the room, local-player and
 * opponent-player states from the view model and keeps positions for each frame in remembered
 * Compose state. A jump event in either player's state gives that lane's dino an upward velocity.
 * A coroutine keyed on the room status moves both lanes every frame while the status is "PLAYING",
 * reports the local score and calls finishGame after 60 s. Only the local lane checks for hits and
 * scores. The opponent lane only replays jumps, and its label takes the score from the opponent
 * state.
 */
package com.jalnetix.ui.screens

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.jalnetix.ui.theme.BackgroundLight
import com.jalnetix.ui.theme.CardBackground
import com.jalnetix.ui.theme.ErrorRed
import com.jalnetix.ui.theme.PrimaryTeal
import com.jalnetix.ui.theme.SecondaryBlue
import com.jalnetix.ui.theme.TextSecondary
import kotlinx.coroutines.delay

@Composable
fun DinoBattleScreen(
    onNavigateToResults: () -> Unit,
    viewModel: DinoBattleViewModel = hiltViewModel()
) {
    // roomState can be null, and then neither the physics loop nor the navigation effect does
    // anything.
    val roomState by viewModel.roomState.collectAsState()
    val localState by viewModel.localPlayerState.collectAsState()
    val opponentState by viewModel.opponentState.collectAsState()

    // Local Game Logic State
    var localDinoY by remember { mutableStateOf(0f) }
    // Y grows downward, 0 is the floor and negative values lift the dino. Velocity is in pixels
    // per frame.
    var localVelocity by remember { mutableStateOf(0f) }
    var localObstacleX by remember { mutableStateOf(1000f) }
    // Goes up by 10 for each cleared obstacle and is only sent to the view model. The label shows
    // localState.score instead.
    var localScore by remember { mutableStateOf(0) }

    // Opponent Visual State
    var oppDinoY by remember { mutableStateOf(0f) }
    var oppVelocity by remember { mutableStateOf(0f) }
    var oppObstacleX by remember { mutableStateOf(1000f) }

    // Game Constants
    val gravity = 2f
    // With gravity 2, a jump moves y by -23, -21, … -1, reaching a peak of -144 after 12 frames.
    // It then falls back to 0 at frame 24, about 0.4 s at 16 ms per frame.
    val jumpPower = -25f
    // The obstacle moves 15 px each frame. Going from 1000 to below -100 takes 74 frames.
    val gameSpeed = 15f
    val floorY = 0f

    // Local jump input
    LaunchedEffect(localState.lastEventTime) {
        // Runs again for each new event time. A jump counts only when the dino sits exactly on the
        // floor, which the loop's clamp ensures, so jumps made in mid-air are ignored.
        if (localState.lastEvent == "JUMP" && localDinoY == floorY) {
            localVelocity = jumpPower
        }
    }

    // Opponent jump input
    LaunchedEffect(opponentState.lastEventTime) {
        // The opponent gets the same on-floor check, so its replayed jumps follow the same arc.
        if (opponentState.lastEvent == "JUMP" && oppDinoY == floorY) {
            oppVelocity = jumpPower
        }
    }

    // Navigate to results once the room is finished
    LaunchedEffect(roomState?.status) {
        // Uses the same key as the physics loop, so one status change both stops the loop and
        // navigates.
        if (roomState?.status == "FINISHED") {
            onNavigateToResults()
        }
    }

    // Physics Loop
    LaunchedEffect(roomState?.status) {
        // Keyed on status, so the loop starts again whenever the room turns "PLAYING".
        while (roomState?.status == "PLAYING") {
            // Local Update
            localVelocity += gravity
            localDinoY += localVelocity
            if (localDinoY >= floorY) {
                localDinoY = floorY
                localVelocity = 0f
            }

            // Local Obstacle Logic
            localObstacleX -= gameSpeed
            // A dino lower than the 40 px obstacle where the two overlap is hit: the obstacle
            // starts over and scores nothing.
            if (localObstacleX < 160f && localObstacleX + 30f > 100f && localDinoY > -40f) {
                // A hit sends the obstacle back to the right edge without adding score, and play
                // goes on.
                localObstacleX = 1000f
            }
            if (localObstacleX < -100f) {
                localObstacleX = 1000f
                localScore += 10
                // The second value is the number of cleared obstacles, for example a score of 30
                // gives 3.
                viewModel.updateScore(localScore, localScore / 10)
            }

            // Opponent Visual Simulation (Logic mirrors local)
            oppVelocity += gravity
            oppDinoY += oppVelocity
            if (oppDinoY >= floorY) {
                oppDinoY = floorY
                oppVelocity = 0f
            }
            
            // The opponent's obstacle has no hit check and only loops, so the opponent dino can
            // pass through it.
            oppObstacleX -= gameSpeed
            if (oppObstacleX < -100f) {
                oppObstacleX = 1000f
            }

            // Finish the game after 60 seconds
            val currentTime = System.currentTimeMillis()
            // With a null startTime the difference is about 0, so the game never finishes from
            // here. The loop only exits once the collected status stops being "PLAYING".
            if (currentTime - (roomState?.startTime ?: System.currentTimeMillis()) > 60000) {
                viewModel.finishGame()
            }

            // The physics advances per frame, not per elapsed time, so the speed on screen depends
            // on how often this loop actually runs.
            delay(16) // ~60 FPS
        }
    }

    // Two panels of equal weight split the height, with an 8 dp divider between them.
    Column(modifier = Modifier
        .fillMaxSize()
        .background(BackgroundLight)) {
        
        // TOP PANEL: Local Player (YOU)
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
        ) {
            // Label
            Text(
                "YOU: ${localState.score}",
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(16.dp),
                color = SecondaryBlue,
                fontSize = 24.sp,
                fontWeight = FontWeight.Black
            )
            
            Canvas(modifier = Modifier.fillMaxSize()) {
                val width = size.width
                val height = size.height
                // The floor is drawn 80% of the way down each panel.
                val floorLevel = height * 0.8f

                // Draw Floor
                drawLine(
                    color = SecondaryBlue,
                    start = Offset(0f, floorLevel),
                    end = Offset(width, floorLevel),
                    strokeWidth = 4f
                )
                
                // Draw Dino (Local)
                val dinoSize = 60f
                // The dino is fixed at x 100 to 160, matching the x range in the hit test. Adding
                // localDinoY raises it. The 30×40 obstacle below stands on the floor.
                drawRect(
                    color = PrimaryTeal,
                    topLeft = Offset(100f, floorLevel - dinoSize + localDinoY),
                    size = Size(dinoSize, dinoSize)
                )
                
                // Draw Obstacle
                drawRect(
                    color = ErrorRed,
                    topLeft = Offset(localObstacleX, floorLevel - 40f),
                    size = Size(30f, 40f)
                )
            }
        }

        // Divider
        Box(modifier = Modifier
            .fillMaxWidth()
            .height(8.dp)
            .background(CardBackground))

        // BOTTOM PANEL: Opponent
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
        ) {
            // Label
            Text(
                "OPPONENT: ${opponentState.score}",
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(16.dp),
                color = TextSecondary,
                fontSize = 24.sp,
                fontWeight = FontWeight.Black
            )

            // Uses the same geometry as the top panel, so both lanes line up.
            Canvas(modifier = Modifier.fillMaxSize()) {
                val width = size.width
                val height = size.height
                val floorLevel = height * 0.8f

                // Draw Floor
                drawLine(
                    color = TextSecondary,
                    start = Offset(0f, floorLevel),
                    end = Offset(width, floorLevel),
                    strokeWidth = 4f
                )
                
                // Draw Dino (Opponent - Visual Replica)
                val dinoSize = 60f
                // oppDinoY only moves when the opponent's state reports a jump.
                drawRect(
                    color = TextSecondary, // Dimmed for opponent
                    topLeft = Offset(100f, floorLevel - dinoSize + oppDinoY),
                    size = Size(dinoSize, dinoSize)
                )
                
                // Draw Obstacle
                drawRect(
                    color = ErrorRed,
                    topLeft = Offset(oppObstacleX, floorLevel - 40f),
                    size = Size(30f, 40f)
                )
            }
        }
    }
}
