package com.jalnetix.ui.screens.spineguard

import android.content.Context
import android.os.Build
import android.os.Vibrator
import android.os.VibratorManager
import android.speech.tts.TextToSpeech
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import patient.PatientDao
import pdf.PosturePdfGenerator
import report.UniversalReportDao
import socket.SocketManager
import spinestate.SpineGuardUiState
import spinestate.SpineStatus
import java.util.Locale

/**
 * Turns a socket stream of raw posture readings into UI state. Init starts a collector that passes
 * each reading to processReading. That method throttles readings to one per 250 ms, converts each
 * to a pitch, classifies a PostureCurve, records a PostureSample and publishes a new
 * SpineGuardUiState. restartCalibration runs a five-second countdown, and readings that arrive
 * during it are dropped. TextToSpeech becomes usable only after onInit reports success, and
 * onCleared cancels the jobs and shuts speech down.
 */
class SpineGuardViewModel(
    private val socketManager: SocketManager,
    private val patientDao: PatientDao,
    private val universalReportDao: UniversalReportDao,
    private val posturePdfGenerator: PosturePdfGenerator,
    context: android.content.Context
) : ViewModel(), TextToSpeech.OnInitListener {

    private val _uiState = MutableStateFlow(SpineGuardUiState())
    val uiState: StateFlow<SpineGuardUiState> = _uiState.asStateFlow()

    private val _error = MutableStateFlow<String?>(null)
    val connectionState = socketManager.connectionState

    /**
     * Gains one entry for each reading that passes the throttle.
     */
    private val samples = mutableListOf<PostureSample>()
    private val sampleIntervalMs = 250
    /**
     * Holds at most the 20 most recent pitches, oldest first.
     */
    private val pitchHistory = mutableListOf<Float>()
    private val alerts = mutableListOf<String>()
    private var calibrationJob: Job? = null
    private var monitorJob: Job? = null
    /**
     * Zero means no reading has been accepted yet, so the first reading always passes the
     * throttle.
     */
    private var lastSampleTime = 0L
    private var startTime = 0L

    /**
     * From API 31 (S) the vibrator comes from VibratorManager; older devices use the deprecated
     * VIBRATOR_SERVICE.
     */
    private val vibrator: Vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        val manager = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
        manager.defaultVibrator
    } else {
        @Suppress("DEPRECATION")
        context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }
    private var ttsReady = false

    /**
     * The calibration check reads the state when the reading arrives, before the coroutine is
     * launched.
     */
    private fun processReading(angle: Int, forwardLean: Boolean) {
        // Readings are ignored while the sensor is being calibrated
        if (_uiState.value.status == SpineStatus.CALIBRATING) return

        this.viewModelScope.launch {
            val now = System.currentTimeMillis()
            // The raw value is offset by 200, so a raw reading of 185 gives a pitch of -15.
            val pitch = (angle - 200).toFloat()
 
            // Readings within 250 ms of the last accepted one are dropped. For example, after one
            // accepted at 1000 ms, a reading at 1200 ms is dropped and one at 1250 ms is accepted.
            if (lastSampleTime != 0L && (now - lastSampleTime) < sampleIntervalMs) return@launch
 
            lastSampleTime = now
 
            pitchHistory.add(pitch)
            if (pitchHistory.size > 20) pitchHistory.removeAt(0)
 
            // The first matching branch wins, and a forward lean overrides the pitch. A pitch of
            // -15 fails > -5 and > -10, then matches > -20, giving MILD_KYPHOSIS. A pitch of
            // exactly -10 also lands in MILD_KYPHOSIS.
            val curve = when {
                forwardLean -> PostureCurve.ATYPICAL
                pitch > -5f -> PostureCurve.FORWARD_HEAD
                pitch > -10f -> PostureCurve.NORMAL
                pitch > -20f -> PostureCurve.MILD_KYPHOSIS
                pitch > -35f -> PostureCurve.MODERATE_KYPHOSIS
                else -> PostureCurve.EXCESSIVE_KYPHOSIS
            }
 
            val detail = if (forwardLean) "Forward lean detected" else null
 
            samples.add(PostureSample(now, pitch, curve, SpineStatus.calculate(pitch), forwardLean, detail))
 
            // toList hands the UI a snapshot, so later changes to pitchHistory do not change state
            // that has already been published.
            this@SpineGuardViewModel._uiState.value = this@SpineGuardViewModel._uiState.value.copy(
                forwardLean = forwardLean,
                status = if (forwardLean && this@SpineGuardViewModel.uiState.value.status != SpineStatus.CALIBRATING) {
                    SpineStatus.WARNING
                } else {
                    SpineStatus.MONITORING
                },
                currentCurve = curve,
                currentMessage = if (forwardLean) "Forward Lean Detected" else null,
                pitchHistory = this@SpineGuardViewModel.pitchHistory.toList()
            )
        }
    }

    private val timeoutMs = 5_000L

    private val tts: TextToSpeech?
    private val collectionJob: Job?

    init {
        // Passing this as the listener means onInit runs later; until it succeeds, ttsReady stays
        // false.
        tts = TextToSpeech(context, this)
        // Collection runs on Default. Each reading's state update is launched in viewModelScope,
        // whose default dispatcher is the main thread.
        collectionJob = viewModelScope.launch(Dispatchers.Default) { collectSamples() }
    }

    override fun onInit(status: Int) {
        if (status == TextToSpeech.SUCCESS) {
            tts?.language = Locale.US
            ttsReady = true
        }
    }

    private suspend fun collectSamples() {
        // Suspends until the flow completes or collectionJob is cancelled.
        socketManager.incomingData.collect { data ->
            this.processReading(data.rawValue, data.isForwardLean)
        }
    }

        private fun stopFeedback() {
            monitorJob?.cancel()
            vibrator.cancel()
            // Speech is stopped only when initialisation succeeded.
            if (ttsReady) tts?.stop()
        }

        /**
         * Collection and calibration are cancelled before feedback stops, and TTS is shut down
         * last.
         */
        override fun onCleared() {
            collectionJob?.cancel()
            calibrationJob?.cancel()
            stopFeedback()
            tts?.stop()
            tts?.shutdown()
        }

            /**
             * The countdown runs 5, 4, 3, 2, 1, 0, one step per second. After the first delay
             * second is 0, so remaining is 4; after the fifth it is 0. Monitoring then resumes.
             */
            private suspend fun calibrate() {
                _uiState.value = _uiState.value.copy(
                    status = SpineStatus.CALIBRATING,
                    calibrationSecondsLeft = 5
                )
 
                repeat(5) { second ->
                    delay(1000)
                    val remaining = 5 - (second + 1)
                    _uiState.value = _uiState.value.copy(calibrationSecondsLeft = remaining)
                }
 
                _uiState.value = _uiState.value.copy(
                    status = SpineStatus.MONITORING,
                    calibrationSecondsLeft = 0
                )
            }

        fun restartCalibration() {
            // Cancels the previous job; the new calibration is stored in calibrationJob, so a later
            // restart or onCleared cancels it.
            calibrationJob?.cancel()
            _uiState.value = _uiState.value.copy(calibrationReset = true)
            calibrationJob = viewModelScope.launch { calibrate() }
        }

    }
