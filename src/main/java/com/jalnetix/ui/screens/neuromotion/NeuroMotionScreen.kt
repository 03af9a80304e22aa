/*
 * Switches the NeuroMotion feature between entry, live and report views using a remembered string.
 * Without a connection or demo mode it shows only the lock overlay. Once past that check, one
 * audio coach, calibration manager and fusion engine are remembered for this composition and
 * shared by all three views. The engine's completion callback and the live view's stop button both
 * lead to the report.
 */
package com.jalnetix.ui.screens.neuromotion

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import com.jalnetix.connection.simulatedEmgStream
import com.jalnetix.ui.components.HardwareLockedOverlay

@Composable
fun NeuroMotionScreen(
    viewModel: NeuroMotionViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    val audioCoachManager = remember { AudioCoachManager(context) }
    val calibrationManager = remember { CalibrationManager() }
    val isConnected by viewModel.isConnected.collectAsState()
    val isDemoMode by viewModel.isDemoMode.collectAsState()
    
    // Starts at "ENTRY", and each view's callback sets the next value; a string that no branch
    // matches renders nothing.
    var currentScreen by remember { mutableStateOf("ENTRY") }
    
    // Without hardware or demo mode, only the lock overlay is shown
    if (!isConnected && !isDemoMode) {
        HardwareLockedOverlay(
            onConnect = { },
            onSimulate = { viewModel.setDemoMode(true) }
        )
        // Returning here means the fusion engine below is only constructed after a connection or
        // demo mode makes the screen usable.
        return
    }

    val fusionEngine = remember { 
        // This callback lets the engine end a session on its own by moving to the report, just
        // like pressing stop.
        NeuroMotionFusionEngine(viewModel.tcpSocketManager, calibrationManager, audioCoachManager, { currentScreen = "REPORT" }) 
    }
    // Demo mode ("Simulate") feeds the engine the simulated signal instead of the device stream.
    val emgSource = remember(isDemoMode) { if (isDemoMode) simulatedEmgStream() else viewModel.tcpSocketManager.dataStream }

    when (currentScreen) {
        "ENTRY" -> {
            // The engine's session is started before the switch to "LIVE", so the live view opens
            // on a running session.
            NeuroMotionEntryScreen(
                audioCoach = audioCoachManager,
                onStartSession = { 
                    fusionEngine.startSession()
                    currentScreen = "LIVE" 
                }
            )
        }
        "LIVE" -> {
            NeuroMotionLiveScreen(
                engine = fusionEngine,
                emgSource = emgSource,
                audioCoach = audioCoachManager,
                onStopSession = { currentScreen = "REPORT" }
            )
        }
        "REPORT" -> {
            // The report gets the metrics value read during this composition; going back to
            // "ENTRY" reuses the same remembered engine.
            NeuroMotionReportScreen(
                fusionMetrics = fusionEngine.liveMetrics.value,
                audioCoachManager = audioCoachManager,
                onBack = { currentScreen = "ENTRY" }
            )
        }
    }
}
