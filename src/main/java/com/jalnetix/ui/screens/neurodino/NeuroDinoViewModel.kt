/*
 * Runs a jump game driven by a live signal from a socket connection. A collector that lasts as
 * long as the view model maps the connection flag to an offline or ready screen. Starting or
 * resuming the game launches a second collector on a background dispatcher. For each packet it
 * publishes the live values, writes them into two 200-slot ring buffers, and advances a dino
 * action state machine. That machine grades each jump against a calibration reference. The UI
 * reports landings, score, distance, cleared obstacles and game over back through public methods,
 * and spoken cues and a vibration follow from these.
 */
package com.jalnetix.ui.screens.neurodino

import android.content.Context
import android.speech.tts.TextToSpeech
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnetix.connection.TcpSocketManager
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class NeuroDinoViewModel @Inject constructor(
    private val tcpSocketManager: TcpSocketManager,
    @ApplicationContext private val context: Context
) : ViewModel(), TextToSpeech.OnInitListener {

    private val _gameState = MutableStateFlow(GameState())
    val gameState: StateFlow<GameState> = _gameState.asStateFlow()

    private val _screenState = MutableStateFlow(NeuroDinoState.DEVICE_OFFLINE)
    val screenState: StateFlow<NeuroDinoState> = _screenState.asStateFlow()

    private val _dinoActionState = MutableStateFlow(DinoActionState.RESTING)
    val dinoActionState: StateFlow<DinoActionState> = _dinoActionState.asStateFlow()

    private val _calibrationData = MutableStateFlow(CalibrationData())
    val calibrationData: StateFlow<CalibrationData> = _calibrationData.asStateFlow()

    private val _liveEnvelope = MutableStateFlow(0f)
    val liveEnvelope: StateFlow<Float> = _liveEnvelope.asStateFlow()

    private val _liveCentered = MutableStateFlow(0f)
    val liveCentered: StateFlow<Float> = _liveCentered.asStateFlow()

    private val _jumpLevel = MutableStateFlow(JumpLevel.NONE)
    val jumpLevel: StateFlow<JumpLevel> = _jumpLevel.asStateFlow()

    // Circular buffers for the live signal graph
    val graphCentered = FloatArray(200) { 0f }
    val graphEnvelope = FloatArray(200) { 0f }
    /**
     * Next slot to write in both graph buffers. It wraps by the buffer size, so after slot 199 the
     * 200th sample goes to slot 0 and overwrites the oldest.
     */
    private var graphIndex = 0

    var reducedMotion = false
    /**
     * Timestamp of the last accepted jump, used to keep jumps more than 500 ms apart.
     */
    private var lastJumpTime = 0L
    /**
     * Timestamp of the last spoken cue, used by speak to throttle prompts.
     */
    private var lastSpeechTime = 0L

    // Sound/Haptic preferences
    var hapticsEnabled = true
    var soundEnabled = true

    /**
     * Handle to the data-stream collector. It is cancelled on pause, game over, restart and clear,
     * so at most one collector feeds the state machine.
     */
    private var connectionJob: Job? = null
    private var tts: TextToSpeech? = null

    init {
        // Passing this as the listener means onInit runs when the engine is ready, and only a
        // SUCCESS status sets the US locale.
        tts = TextToSpeech(context, this)
        checkConnection()
    }

    override fun onInit(status: Int) {
        if (status == TextToSpeech.SUCCESS) {
            tts?.language = Locale.US
        }
    }

    private fun speak(text: String) {
        if (!soundEnabled) return
        val currentTime = System.currentTimeMillis()
        // Allows at most one cue every 2000 ms, and dropped cues are not queued. For example, cues
        // at 0 ms and 1500 ms speak only the first. QUEUE_FLUSH cuts off any utterance still
        // playing.
        if (currentTime - lastSpeechTime > 2000) {
            tts?.speak(text, TextToSpeech.QUEUE_FLUSH, null, null)
            lastSpeechTime = currentTime
        }
    }

    private fun checkConnection() {
        viewModelScope.launch {
            // Every emission overwrites the screen state, including PLAYING or PAUSED. A
            // disconnect mid-game therefore shows DEVICE_OFFLINE, and a reconnect shows READY
            // rather than resuming.
            tcpSocketManager.isConnected.collect { connected ->
                if (connected) {
                    _screenState.value = NeuroDinoState.READY
                } else {
                    _screenState.value = NeuroDinoState.DEVICE_OFFLINE
                }
            }
        }
    }

    fun startGame() {
        // A game can only start from READY or GAME_OVER. Starting resets the score, distance and
        // cleared count to a fresh GameState.
        if (_screenState.value == NeuroDinoState.READY || _screenState.value == NeuroDinoState.GAME_OVER) {
            _screenState.value = NeuroDinoState.PLAYING
            _gameState.value = GameState()
            _dinoActionState.value = DinoActionState.RESTING
            startDataProcessing()
        }
    }

    fun pauseGame() {
        if (_screenState.value == NeuroDinoState.PLAYING) {
            _screenState.value = NeuroDinoState.PAUSED
            connectionJob?.cancel()
        }
    }

    fun resumeGame() {
        if (_screenState.value == NeuroDinoState.PAUSED) {
            _screenState.value = NeuroDinoState.PLAYING
            startDataProcessing()
        }
    }

    /**
     * Works from any state and sets GAME_OVER, which lets startGame begin a new run.
     */
    fun gameOver() {
        _screenState.value = NeuroDinoState.GAME_OVER
        connectionJob?.cancel()
        playGameOverSound()
        vibrateImpact()
    }

    fun onScreenPaused() {
        pauseGame()
    }

    fun onScreenResumed() {
        // Stays paused until resumeGame() is called
    }

    private fun startDataProcessing() {
        // The previous collector is cancelled first so that packets are never processed twice.
        connectionJob?.cancel()
        connectionJob = viewModelScope.launch(Dispatchers.Default) {
            tcpSocketManager.dataStream.collect { packet ->
                if (_screenState.value != NeuroDinoState.PLAYING) return@collect

                // Any exception from one packet is swallowed, so the collector keeps running for
                // later packets.
                try {
                    val center = packet.centered.toFloat()
                    val env = packet.envelope.toFloat()
                    val motionTrigger = packet.trigger > 0

                    _liveCentered.value = center
                    _liveEnvelope.value = env

                    // Update graph buffer
                    graphCentered[graphIndex] = center
                    graphEnvelope[graphIndex] = env
                    graphIndex = (graphIndex + 1) % graphCentered.size

                    // Jump detection logic
                    processStateMachine(env, motionTrigger)
                } catch (e: Exception) {
                    // Ignore
                }
            }
        }
    }

    /**
     * Advances at most one step per packet. JUMP_STARTED becomes AIRBORNE on the next packet.
     * AIRBORNE waits for markLanding. LANDING waits for a packet with no trigger. CONFIRMED_REST
     * then yields READY_FOR_NEXT_JUMP and clears the jump level.
     */
    private fun processStateMachine(env: Float, motionTrigger: Boolean) {
        val currentState = _dinoActionState.value
        val currentTime = System.currentTimeMillis()

        when (currentState) {
            DinoActionState.RESTING,
            DinoActionState.READY_FOR_NEXT_JUMP -> {
                // A new jump needs the trigger to be set and more than 500 ms since the last jump.
                // Triggers inside that window are ignored.
                if (motionTrigger && currentTime - lastJumpTime > 500) {
                    _dinoActionState.value = DinoActionState.ACTIVATION_RISING
                    
                    // Analyze magnitude
                    val baseline = maxOf(0.1f, _calibrationData.value.comfortableSessionReference)
                    val envFactor = minOf(1.5f, env / baseline)
                    
                    // With a reference of 2.0, an envelope of 0.6 gives 0.3 (SHORT), 1.0 gives 0.5
                    // (MEDIUM), and 2.0 gives 1.0 (HIGH).
                    val level = when {
                        envFactor < 0.4f -> JumpLevel.SHORT
                        envFactor < 0.9f -> JumpLevel.MEDIUM
                        else -> JumpLevel.HIGH
                    }
                    
                    _jumpLevel.value = level
                    _dinoActionState.value = DinoActionState.JUMP_STARTED
                    lastJumpTime = currentTime
                    playJumpSound(level)
                }
            }
            DinoActionState.JUMP_STARTED -> {
                _dinoActionState.value = DinoActionState.AIRBORNE
            }
            DinoActionState.LANDING -> {
                if (!motionTrigger) {
                    _dinoActionState.value = DinoActionState.CONFIRMED_REST
                }
            }
            DinoActionState.CONFIRMED_REST -> {
                _dinoActionState.value = DinoActionState.READY_FOR_NEXT_JUMP
                _jumpLevel.value = JumpLevel.NONE
            }
            else -> {}
        }
    }

    // Moves an airborne dino into the landing state
    fun markLanding() {
        // Called from outside the state machine. It has no effect unless the dino is AIRBORNE.
        if (_dinoActionState.value == DinoActionState.AIRBORNE) {
            _dinoActionState.value = DinoActionState.LANDING
        }
    }

    fun addScore(points: Int) {
        val current = _gameState.value
        _gameState.value = current.copy(score = current.score + points)
    }

    /**
     * Updates score and distance in a single emission, so observers never see one changed without
     * the other.
     */
    fun updateProgress(points: Int, distDelta: Float) {
        val current = _gameState.value
        _gameState.value = current.copy(
            score = current.score + points,
            distance = current.distance + distDelta
        )
    }

    fun obstacleCleared() {
        val current = _gameState.value
        _gameState.value = current.copy(obstaclesCleared = current.obstaclesCleared + 1)
        playClearSound()
    }

    /**
     * Each cue goes through speak, so the 2-second throttle can drop it.
     */
    private fun playJumpSound(level: JumpLevel) {
        if (!soundEnabled) return
        when (level) {
            JumpLevel.HIGH -> speak("Awesome jump!")
            JumpLevel.MEDIUM -> speak("Nice one!")
            JumpLevel.SHORT -> speak("Good.")
            else -> {}
        }
    }

    private fun playClearSound() {
        if (!soundEnabled) return
        speak("Clear!")
    }

    private fun playGameOverSound() {
        if (!soundEnabled) return
        speak("Run complete.")
    }

    private fun vibrateImpact() {
        if (!hapticsEnabled) return
        try {
            // API 31 and later get the default vibrator from VibratorManager, and older versions
            // use the deprecated VIBRATOR_SERVICE.
            val vibrator = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                val manager = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as android.os.VibratorManager
                manager.defaultVibrator
            } else {
                @Suppress("DEPRECATION")
                context.getSystemService(Context.VIBRATOR_SERVICE) as android.os.Vibrator
            }
            if (vibrator.hasVibrator()) {
                // A single 100 ms pulse at the default amplitude, sent only when the device
                // reports a vibrator.
                vibrator.vibrate(android.os.VibrationEffect.createOneShot(100, android.os.VibrationEffect.DEFAULT_AMPLITUDE))
            }
        } catch (e: Exception) {
            // Ignore
        }
    }

    /**
     * Stops the packet collector and shuts down the speech engine. The connection collector ends
     * with viewModelScope.
     */
    override fun onCleared() {
        super.onCleared()
        connectionJob?.cancel()
        tts?.stop()
        tts?.shutdown()
    }
}
