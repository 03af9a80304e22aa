/*
 * Runs an EMG muscle-training session. It collects packets from the socket manager, publishes the
 * raw envelope, a smoothed envelope, the hardware trigger and a bounded packet history, then
 * calibrates rest and flex levels and runs a rep loop. The screen moves from game selection,
 * through muscle selection or straight to device connection, then to calibration, live game and
 * results. Calibration and both rep state machines only poll the published flows, so packets must
 * be collected (between onScreenResumed and onScreenPaused) for them to progress. The state
 * machines check gameLoopJob to know whether to keep polling, and speak() and vibrate() give
 * throttled speech and haptic cues throughout.
 */
package com.jalnetix.ui.screens

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.speech.tts.TextToSpeech
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnetix.connection.EmgDataPacket
import com.jalnetix.connection.TcpSocketManager
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Also acts as its own TextToSpeech init listener, so speech becomes usable only after onInit
 * runs.
 */
@HiltViewModel
class NeuroTrainViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val tcpSocketManager: TcpSocketManager
) : ViewModel(), TextToSpeech.OnInitListener {

    // Vibrator for haptics
    private val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        // On API 31 and later the default vibrator is taken from VibratorManager.
        val vibratorManager = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
        vibratorManager.defaultVibrator
    } else {
        // Older API levels get the Vibrator service directly.
        @Suppress("DEPRECATION")
        context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    private val _screenState = MutableStateFlow(TrainScreenState.GAME_SELECTION)
    val screenState: StateFlow<TrainScreenState> = _screenState.asStateFlow()

    /**
     * Exposes the socket manager's connection flow as is, with no local copy.
     */
    val isConnected = tcpSocketManager.isConnected

    private val _isDemoMode = MutableStateFlow(false)
    val isDemoMode: StateFlow<Boolean> = _isDemoMode.asStateFlow()

    private val _selectedGame = MutableStateFlow(NeuroGameType.NEURODUMBBELL)
    val selectedGame: StateFlow<NeuroGameType> = _selectedGame.asStateFlow()

    private val _dumbbellMode = MutableStateFlow(DumbbellGameMode.PULSE_CURL)
    val dumbbellMode: StateFlow<DumbbellGameMode> = _dumbbellMode.asStateFlow()

    private val _avatarSide = MutableStateFlow(AvatarSide.RIGHT)
    val avatarSide: StateFlow<AvatarSide> = _avatarSide.asStateFlow()

    private val _repState = MutableStateFlow(RepState.WAITING_FOR_SIGNAL)
    val repState: StateFlow<RepState> = _repState.asStateFlow()

    /**
     * Latest raw envelope from the last packet taken; calibration samples this value.
     */
    private val _currentEnvelope = MutableStateFlow(0f)
    val currentEnvelope: StateFlow<Float> = _currentEnvelope.asStateFlow()

    /**
     * Exponential moving average of the envelope; the single-rep state machine compares it with
     * the calibrated target.
     */
    private val _smoothedEnvelope = MutableStateFlow(0f)
    val smoothedEnvelope: StateFlow<Float> = _smoothedEnvelope.asStateFlow()

    /**
     * The rep state machines treat 1 as active and 0 as rest.
     */
    private val _hardwareTrigger = MutableStateFlow(0)
    val hardwareTrigger: StateFlow<Int> = _hardwareTrigger.asStateFlow()

    private val _calibrationData = MutableStateFlow(CalibrationData())
    val calibrationData: StateFlow<CalibrationData> = _calibrationData.asStateFlow()

    private val _repsCompleted = MutableStateFlow(0)
    val repsCompleted: StateFlow<Int> = _repsCompleted.asStateFlow()

    /**
     * The rep loop ends once this many successful reps are counted.
     */
    private val _totalReps = MutableStateFlow(5) // Default 5 reps
    val totalReps: StateFlow<Int> = _totalReps.asStateFlow()

    private val _sessionResult = MutableStateFlow(SessionResultData())
    val sessionResult: StateFlow<SessionResultData> = _sessionResult.asStateFlow()

    /**
     * Snapshot of the last 310 packets, replaced as a new list on every packet.
     */
    private val _dataPoints = MutableStateFlow<List<EmgDataPacket>>(emptyList())
    val dataPoints: StateFlow<List<EmgDataPacket>> = _dataPoints.asStateFlow()

    /**
     * Initial capacity 400 leaves room above the 310-packet cap, so trimming never needs a resize.
     */
    private val incomingQueue = ArrayDeque<EmgDataPacket>(400)
    /**
     * Guards the deque and the snapshot built from it, since collection runs on the IO dispatcher.
     */
    private val queueLock = Any()

    /**
     * Read by both state machines; their polling loops run only while this job is active.
     */
    private var gameLoopJob: Job? = null

    fun setDemoMode(enabled: Boolean) {
        _isDemoMode.value = enabled
    }

    private var connectionJob: Job? = null

    fun onScreenResumed() {
        observeConnection()
    }

    fun onScreenPaused() {
        // Stops collection, so the envelope and trigger flows freeze at their last values while
        // paused.
        connectionJob?.cancel()
        // Cleared so the next observeConnection call starts a fresh collector.
        connectionJob = null
    }

    private fun observeConnection() {
        // Keeps a second resume from starting a duplicate collector.
        if (connectionJob != null) return
        connectionJob = viewModelScope.launch(Dispatchers.IO) {
            tcpSocketManager.dataStream.collect { packet ->
                if (tcpSocketManager.connectionState.value == com.jalnetix.connection.ConnectionState.CALIBRATING ||
                    tcpSocketManager.connectionState.value == com.jalnetix.connection.ConnectionState.RECALIBRATING) {
                    // Packets that arrive while the device is calibrating or recalibrating update
                    // none of the flows or the history.
                    return@collect
                }
                _currentEnvelope.value = packet.envelope.toFloat()
                // Keeps 80% of the old value and adds 20% of the new one; previous 100 and packet
                // 200 give 80 + 40 = 120.
                _smoothedEnvelope.value = (_smoothedEnvelope.value * 0.8f + packet.envelope * 0.2f)
                _hardwareTrigger.value = packet.trigger
                synchronized(queueLock) {
                    incomingQueue.addLast(packet)
                    // Drops the oldest packets so at most 310 remain.
                    while (incomingQueue.size > 310) {
                        incomingQueue.removeFirst()
                    }
                    // toList copies the deque, so later mutation under the lock never changes a
                    // list collectors already hold.
                    _dataPoints.value = incomingQueue.toList()
                }
            }
        }
    }

    // Audio system
    private var tts: TextToSpeech? = null
    private val _isMuted = MutableStateFlow(false)
    val isMuted: StateFlow<Boolean> = _isMuted.asStateFlow()

    private val _hapticsEnabled = MutableStateFlow(true)
    val hapticsEnabled: StateFlow<Boolean> = _hapticsEnabled.asStateFlow()

    private val _cadence = MutableStateFlow(0f)
    val cadence: StateFlow<Float> = _cadence.asStateFlow()

    init {
        // Engine setup is asynchronous; the result arrives in onInit.
        tts = TextToSpeech(context, this)
    }

    override fun onInit(status: Int) {
        // On failure no language is set.
        if (status == TextToSpeech.SUCCESS) {
            // Try Hindi first
            tts?.setLanguage(Locale("hi", "IN"))
            // Missing data or no support at all for Hindi falls back to English.
            if ((tts?.isLanguageAvailable(Locale("hi", "IN")) ?: TextToSpeech.LANG_NOT_SUPPORTED) < TextToSpeech.LANG_AVAILABLE) {
                // Fall back to US English
                tts?.setLanguage(Locale.US)
            }
        }
    }

    fun toggleMute() {
        _isMuted.value = !_isMuted.value
    }

    fun toggleHaptics() {
        _hapticsEnabled.value = !_hapticsEnabled.value
    }

    private var lastSpeechTime = 0L
    /**
     * One time window is shared by all messages. With delayMs 3000 and the last utterance at 10000
     * ms, a call at 12500 ms is dropped. force skips the window but not mute, and QUEUE_FLUSH cuts
     * off any speech already playing.
     */
    fun speak(text: String, force: Boolean = false, delayMs: Long = 3000) {
        if (_isMuted.value) return
        val currentTime = System.currentTimeMillis()
        if (force || currentTime - lastSpeechTime > delayMs) {
            tts?.speak(text, TextToSpeech.QUEUE_FLUSH, null, null)
            lastSpeechTime = currentTime
        }
    }

    /**
     * Each pattern starts with a 0 ms wait and then alternates on and off durations; repeat index
     * -1 plays it once.
     */
    fun vibrate(type: Int) {
        if (!_hapticsEnabled.value) return
        val pattern = when (type) {
            1 -> longArrayOf(0, 30) // Activity detected
            2 -> longArrayOf(0, 80) // Target reached
            3 -> longArrayOf(0, 30, 100, 30) // Hold complete
            4 -> longArrayOf(0, 200) // Rep complete
            else -> longArrayOf(0, 50)
        }
        // Types 1 to 4 map to the cues above, and any other value gives a single 50 ms pulse.
        vibrator.vibrate(VibrationEffect.createWaveform(pattern, -1))
    }

    fun selectGame(game: NeuroGameType) {
        _selectedGame.value = game
        if (game == NeuroGameType.NEURODUMBBELL) {
            // Only the dumbbell game asks for muscle and mode settings before connecting.
            _screenState.value = TrainScreenState.MUSCLE_SELECTION
        } else {
            // Other games skip muscle selection
            _screenState.value = TrainScreenState.DEVICE_CONNECTION
        }
    }

    fun setDumbbellConfig(mode: DumbbellGameMode, side: AvatarSide) {
        _dumbbellMode.value = mode
        _avatarSide.value = side
        // Chosen mode and side decide later which rep state machine runs.
        _screenState.value = TrainScreenState.DEVICE_CONNECTION
    }

    fun proceedToCalibration() {
        _screenState.value = TrainScreenState.PERSONAL_CALIBRATION
        // Calibration starts right away and moves to the live game when it finishes.
        runCalibrationSequence()
    }

    /**
     * Takes about 2 s of rest samples and 3 s of flex samples, each 100 ms apart after a spoken
     * prompt, then derives the thresholds the game uses. It needs packets flowing, or it averages
     * a stale envelope.
     */
    private fun runCalibrationSequence() {
        viewModelScope.launch {
            speak("Relax your muscle completely.", force = true)
            delay(3000)
            
            // 2 sec baseline
            val restReadings = mutableListOf<Float>()
            // 20 samples at 100 ms make the 2 s baseline.
            for (i in 1..20) {
                restReadings.add(_currentEnvelope.value)
                delay(100)
            }
            val restEnv = restReadings.average().toFloat()

            speak("Now, comfortably flex your muscle three times.", force = true)
            delay(5000)

            // 3 sec active flex calibration
            val activeReadings = mutableListOf<Float>()
            for (i in 1..30) {
                // Only samples more than 5 above rest count as flexes, so relaxed moments between
                // flexes don't lower the active average.
                if (_currentEnvelope.value > restEnv + 5f) {
                    activeReadings.add(_currentEnvelope.value)
                }
                delay(100)
            }

            // With no flex samples, active falls back to rest + 20.
            val activeEnv = if (activeReadings.isNotEmpty()) activeReadings.average().toFloat() else restEnv + 20f
            // Rest 10 and active 50 give target max(35, 20) = 35, lower 10 + 40 × 0.2 = 18 and
            // upper 75. Rest 10 and active 20 give max(14, 20) = 20, so the target stays at least
            // 10 above rest.
            val targetEnv = (activeEnv * 0.7f).coerceAtLeast(restEnv + 10f)
            val lower = restEnv + (activeEnv - restEnv) * 0.2f
            val upper = activeEnv * 1.5f

            _calibrationData.value = CalibrationData(
                restEnvelope = restEnv,
                activeEnvelope = activeEnv,
                targetEnvelope = targetEnv,
                relaxationThreshold = lower,
                upperBoundary = upper
            )

            speak("Personal Muscle Control Ready.", force = true)
            delay(1000)

            _screenState.value = TrainScreenState.LIVE_GAME
            // Launches the rep loop as a separate job, so this calibration coroutine ends here.
            startGameLoop()
        }
    }

    /**
     * For NeuroDino it returns without starting a loop, so the screen stays on the live game.
     */
    fun startGameLoop() {
        // No rep loop for NeuroDino
        if (_selectedGame.value == NeuroGameType.NEURODINO) return

        _repsCompleted.value = 0
        _sessionResult.value = SessionResultData()
        
        gameLoopJob?.cancel()
        // Dispatched rather than run at once, so gameLoopJob is set before the state machines
        // check it; otherwise their loops are skipped and the first rep counts with no activity.
        gameLoopJob = viewModelScope.launch(Dispatchers.Main) {
            var successfulReps = 0
            var attempts = 0

            // attempts counts every try, failed ones included, while repsCompleted counts only
            // successes.
            while (isActive && _repsCompleted.value < _totalReps.value) {
                attempts++
                val success = if (_selectedGame.value == NeuroGameType.NEURODUMBBELL && _dumbbellMode.value == DumbbellGameMode.PULSE_CURL) {
                    // Pulse curls use only the hardware trigger; all other cases also need the
                    // smoothed envelope to hit the calibrated target.
                    runPulseCurlStateMachine()
                } else {
                    runSingleRepStateMachine()
                }

                if (success) {
                    successfulReps++
                    _repsCompleted.value = successfulReps
                    if (_selectedGame.value == NeuroGameType.NEURODUMBBELL && _dumbbellMode.value == DumbbellGameMode.PULSE_CURL) {
                        speak("Good", delayMs = 4000)
                    } else {
                        speak("Excellent", delayMs = 2000)
                    }
                }

                // Updated after every attempt, so the result screen is current even when the
                // session ends early.
                _sessionResult.value = _sessionResult.value.copy(
                    attempts = attempts,
                    validReps = successfulReps
                )

                // Leaves before the rest pause once the last rep succeeds.
                if (successfulReps >= _totalReps.value) {
                    break
                }

                // Inter-rep resting
                _repState.value = RepState.RECOVERY
                // Pulse curls use a short 100 ms gap between attempts; other modes and games pause
                // for one second.
                delay(if (_selectedGame.value == NeuroGameType.NEURODUMBBELL && _dumbbellMode.value == DumbbellGameMode.PULSE_CURL) 100 else 1000)
            }

            // Reached only when the loop finishes. After endSession cancels the job, the pending
            // delay throws and these lines are skipped, so endSession sets the results screen
            // itself.
            _screenState.value = TrainScreenState.SESSION_RESULTS
            speak("NeuroTrain Complete. Great job on your muscle control.", force = true)
        }
    }

    /**
     * Needs the trigger at 0 for two reads 125 ms apart (no timeout), then up to 10 s for it to
     * become 1, two more reads 60 ms apart that stay at 1, up to 10 s for it to drop to 0, and two
     * final reads at 0. It fails on either timeout and on any bounce during a stability check.
     */
    private suspend fun runPulseCurlStateMachine(): Boolean {
        // 1. Ensure it stays OFF (250ms)
        _repState.value = RepState.WAITING_FOR_REST
        var stableRest = 0
        while (gameLoopJob?.isActive == true && stableRest < 2) {
            if (_hardwareTrigger.value == 0) {
                stableRest++
            } else {
                // A single active read resets the count, so two consecutive rest reads are needed.
                stableRest = 0
            }
            delay(125)
        }

        // 2. Wait for ON (10s timeout)
        _repState.value = RepState.WAITING_FOR_ACTIVITY
        var timeoutWait = 0
        // 100 polls of 100 ms give the 10 s timeout.
        while (gameLoopJob?.isActive == true && timeoutWait < 100 && _hardwareTrigger.value != 1) {
            timeoutWait++
            delay(100)
        }
        if (timeoutWait >= 100) return false

        // 3. Stability check (120ms)
        var stableActive = 0
        while (gameLoopJob?.isActive == true && stableActive < 2) {
            if (_hardwareTrigger.value == 1) {
                stableActive++
            } else {
                // One rest read during the check fails the attempt instead of waiting.
                return false
            }
            delay(60)
        }

        // 4. ON -> Animate Curl Up
        vibrate(1)
        _repState.value = RepState.MUSCLE_ACTIVE
        timeoutWait = 0
        while (gameLoopJob?.isActive == true && timeoutWait < 100 && _hardwareTrigger.value != 0) {
            timeoutWait++
            delay(100)
        }
        if (timeoutWait >= 100) return false

        // 5. Ensure it stays OFF (250ms)
        _repState.value = RepState.WAITING_FOR_RELAXATION
        stableRest = 0
        while (gameLoopJob?.isActive == true && stableRest < 2) {
            if (_hardwareTrigger.value == 0) {
                stableRest++
            } else {
                // A trigger bounce after release fails the rep instead of restarting the count.
                return false
            }
            delay(125)
        }

        vibrate(4)
        _repState.value = RepState.REP_COMPLETE
        return true
    }

    /**
     * Needs 10 consecutive rest reads (about 1 s), then a trigger within 5 s, then the smoothed
     * envelope reaching the target within 3 s, then a 3 s hold, then a return to rest within 5 s.
     * The first wait has no timeout.
     */
    private suspend fun runSingleRepStateMachine(): Boolean {
        // 1. Wait for Rest
        _repState.value = RepState.WAITING_FOR_REST
        var restStableFrames = 0
        while (gameLoopJob?.isActive == true && restStableFrames < 10) {
            if (_hardwareTrigger.value == 0) {
                restStableFrames++
            } else {
                restStableFrames = 0
            }
            delay(100)
        }
        _repState.value = RepState.REST_CONFIRMED
        // Forced, so it also resets the speech window.
        speak("Ready for the next repetition. Contract now.", force = true)

        // 2. Wait for Activation
        _repState.value = RepState.WAITING_FOR_ACTIVITY
        var activationWait = 0
        while (gameLoopJob?.isActive == true && activationWait < 50 && _hardwareTrigger.value != 1) {
            activationWait++
            delay(100)
        }
        if (activationWait >= 50) return false
        vibrate(1)
        // Not forced. Because the prompt above just reset the 3 s window, this plays only if
        // activation took longer than about 3 s.
        speak("Muscle activity detected.")

        // 3. Wait for Envelope crossing Target threshold
        _repState.value = RepState.MUSCLE_ACTIVE
        var targetWait = 0
        while (gameLoopJob?.isActive == true && targetWait < 30) {
            if (_smoothedEnvelope.value >= _calibrationData.value.targetEnvelope) {
                break
            }
            targetWait++
            delay(100)
        }
        // A break when the target is reached leaves targetWait below 30, so only a full 3 s
        // without reaching it lands here.
        if (targetWait >= 30) {
            speak("Good attempt, try to reach the target next time.")
            return false
        }
        _repState.value = RepState.TARGET_REACHED
        vibrate(2)
        speak("Target reached. Hold steady.")

        // 4. Hold steady for 3 seconds (30 * 100ms)
        _repState.value = RepState.HOLDING
        var holdTicks = 0
        var holdInstability = 0
        while (gameLoopJob?.isActive == true && holdTicks < 30) {
            // With target 35, any smoothed value below 28 counts as an unstable tick; the spoken
            // hint is throttled, so it doesn't repeat every tick.
            if (_smoothedEnvelope.value < _calibrationData.value.targetEnvelope * 0.8f) { // Instability
                holdInstability++
                speak("Increase gently.")
            }
            if (_smoothedEnvelope.value > _calibrationData.value.upperBoundary) {
                speak("Reduce slightly.")
            }
            holdTicks++
            delay(100)
        }
        // The hold fails if more than 15 of the 30 ticks (over half) were below 80% of the target;
        // going above the upper bound only prompts.
        if (holdInstability > 15) {
            speak("Hold was unstable.")
            return false
        }
        _repState.value = RepState.HOLD_COMPLETE
        vibrate(3)
        speak("Now relax slowly.", force = true)

        // 5. Wait for Relaxation
        _repState.value = RepState.WAITING_FOR_RELAXATION
        var relaxWait = 0
        while (gameLoopJob?.isActive == true && relaxWait < 50) {
            // One rest read is enough here, unlike the 10 consecutive reads needed before the rep.
            if (_hardwareTrigger.value == 0) {
                break
            }
            relaxWait++
            delay(100)
        }
        if (relaxWait >= 50) {
            speak("Return fully to rest.")
            return false
        }
        _repState.value = RepState.POST_REST_CONFIRMED
        vibrate(4)
        _repState.value = RepState.REP_COMPLETE
        return true
    }

    fun endSession() {
        // Cancelling stops the rep loop at its next suspension; the reps and results gathered so
        // far are kept.
        gameLoopJob?.cancel()
        _screenState.value = TrainScreenState.SESSION_RESULTS
    }

    fun returnToSelection() {
        // Changes only the screen; reps and results are reset by the next startGameLoop call.
        _screenState.value = TrainScreenState.GAME_SELECTION
    }

    override fun onCleared() {
        super.onCleared()
        // Frees the speech engine; jobs in viewModelScope are cancelled along with the ViewModel.
        tts?.shutdown()
    }
}
