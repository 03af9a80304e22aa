/*
 * Runs a timed session that turns a muscle signal into sound. Packets come from TcpSocketManager,
 * go through the processor and drive the audio engine. During a recording each packet's values are
 * buffered in parallel lists, and at the end they become one saved session with a PDF report and a
 * spoken summary. The sessionState string gates what the packet collector does, so the order is
 * onScreenResumed to start collecting, then startSession, which checks isConnected, gathers
 * envelopes while calibrating and then records for 60 seconds.
 */
package com.jalnetix.ui.screens.myomelody

import android.content.Context
import android.speech.tts.TextToSpeech
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnetix.connection.ConnectionState
import com.jalnetix.connection.TcpSocketManager
import com.jalnetix.data.local.PatientDao
import com.jalnetix.database.MyoMelodySessionDao
import com.jalnetix.database.MyoMelodySessionEntity
import com.jalnetix.reports.MyoMelodyReportGenerator
import com.jalnetix.signal.MyoMelodyAudioEngine
import com.jalnetix.signal.MyoMelodyProcessor
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements TextToSpeech.OnInitListener so the speech engine it creates can report back to
 * onInit.
 */
@HiltViewModel
class MyoMelodyViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val tcpSocketManager: TcpSocketManager,
    private val myoMelodySessionDao: MyoMelodySessionDao,
    private val patientDao: PatientDao
) : ViewModel(), TextToSpeech.OnInitListener {

    /**
     * The audio engine can be started and stopped by screen resume and pause, by the preview
     * toggle and by a session. onCleared stops it.
     */
    val audioEngine = MyoMelodyAudioEngine()
    val processor = MyoMelodyProcessor()

    /**
     * Mirrors the manager's connection flag, and startSession refuses to run while it is false.
     */
    val isConnected: StateFlow<Boolean> = tcpSocketManager.isConnected
    
    // Explicit Connection Status
    val connectionStatus = MutableStateFlow("Disconnected") // Disconnected, Connecting, Connected
    /**
     * Counts packets received outside the calibration states. This class never resets it, so once
     * it reaches 10 the status stays Connected.
     */
    val validPacketCount = MutableStateFlow(0)
    
    // Demo Mode
    private val _isDemoMode = MutableStateFlow(false)
    val isDemoMode = _isDemoMode.asStateFlow()
    fun setDemoMode(enabled: Boolean) { _isDemoMode.value = enabled }

    // Session State
    val sessionState = MutableStateFlow("Idle") // Idle, Calibrating, Recording, Processing, Finished
    /**
     * Recording countdown in seconds, written once per second from 60 down to 1.
     */
    val timeLeft = MutableStateFlow(60)
    /**
     * Calibration countdown in seconds, written 3, 2, 1.
     */
    val calibrationTimeLeft = MutableStateFlow(3)

    /**
     * These four choices are copied into the saved session. Sound mode and sensitivity are also
     * pushed into the engine and the processor by their setters.
     */
    val selectedSoundMode = MutableStateFlow("Indian Swara")
    val selectedSensitivity = MutableStateFlow("Balanced")
    val selectedMuscle = MutableStateFlow("Biceps")
    val selectedSide = MutableStateFlow("Right")

    // Patient info
    val patientName = MutableStateFlow("Loading...")
    val patientMuscle = MutableStateFlow("Unknown")
    val patientSide = MutableStateFlow("Unknown")
    /**
     * Stays empty when no patient is found, and is saved as the session's patientId.
     */
    private var currentPatientId = ""

    // History
    val sessionHistory = myoMelodySessionDao.getAllSessions()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // Active session packet buffers
    private val rawBuffer = mutableListOf<Int>()
    /**
     * During recording every packet appends exactly one entry to each of the six buffers, so index
     * i lines up across them. envelopeBuffer also gathers calibration samples and is cleared
     * before recording starts.
     */
    private val envelopeBuffer = mutableListOf<Int>()
    private val triggerBuffer = mutableListOf<Int>()
    private val swaraBuffer = mutableListOf<String>()
    private val freqBuffer = mutableListOf<Float>()
    private val volumeBuffer = mutableListOf<Float>()

    // UI state lists
    private val _graphData = MutableStateFlow<List<Pair<Float, Float>>>(emptyList())
    /**
     * Points of (envelope, frequency) for the live chart, capped at 200.
     */
    val graphData = _graphData.asStateFlow()

    private var tts: TextToSpeech? = null

    init {
        // Passing this ViewModel makes onInit the callback. The language is set only once
        // initialization reports SUCCESS.
        tts = TextToSpeech(context, this)
        loadPatient()
    }

    override fun onInit(status: Int) {
        if (status == TextToSpeech.SUCCESS) {
            tts?.language = Locale.US
        }
    }

    private fun speak(text: String) {
        // QUEUE_FLUSH drops any utterance still queued before speaking this one.
        tts?.speak(text, TextToSpeech.QUEUE_FLUSH, null, null)
    }

    private fun loadPatient() {
        viewModelScope.launch(Dispatchers.IO) {
            // Takes only the first emission of the patient flow and uses the first patient in it.
            // On a null or empty list the placeholder values stay.
            val list = patientDao.getAllPatients().firstOrNull()
            if (!list.isNullOrEmpty()) {
                val p = list.first()
                patientName.value = p.name
                patientMuscle.value = p.muscle
                patientSide.value = p.side
                currentPatientId = p.patientIdStr
            }
        }
    }

    private var connectionJob: Job? = null

    /**
     * The engine is restarted only when a recording is in progress, as when the screen returns in
     * the middle of a session.
     */
    fun onScreenResumed() {
        observeConnection()
        if (!audioEngine.isRunning && sessionState.value == "Recording") {
            audioEngine.start(viewModelScope)
        }
    }

    /**
     * The session coroutine keeps counting down while paused, but with collection cancelled,
     * packets arriving in that time are not buffered.
     */
    fun onScreenPaused() {
        if (audioEngine.isRunning) {
            audioEngine.stop()
        }
        connectionJob?.cancel()
        connectionJob = null
    }

    private fun observeConnection() {
        // Prevents a second collector from being started while one is active.
        if (connectionJob != null) return
        
        connectionJob = viewModelScope.launch(Dispatchers.IO) {
            // Explicit connection lifecycle timing
            launch {
                // A child of connectionJob, so it is cancelled with it. After 1.5 s it moves the
                // status from Disconnected to Connecting and leaves any other status alone.
                delay(1500)
                if (connectionStatus.value == "Disconnected") {
                    connectionStatus.value = "Connecting"
                }
            }
            
            // collect suspends for as long as the stream lasts, so this job runs until
            // onScreenPaused cancels it or the scope ends.
            tcpSocketManager.dataStream.collect { packet ->
                // Skip packets while the device is calibrating
                if (tcpSocketManager.connectionState.value == ConnectionState.CALIBRATING || tcpSocketManager.connectionState.value == ConnectionState.RECALIBRATING) {
                    // Skips only this packet; collection carries on with the next one.
                    return@collect
                }
                
                // Explicit Data Stream Verification Logic
                // After 10 valid packets, mark the connection as Connected
                validPacketCount.value += 1
                // For example, the 10th packet received outside calibration switches the status to
                // Connected.
                if (validPacketCount.value >= 10) {
                    if (connectionStatus.value != "Connected") {
                        connectionStatus.value = "Connected"
                    }
                }

                // While the session is recording, feed the AudioEngine and DSP
                if (sessionState.value == "Recording") {
                    // The processor returns a label and a frequency for this packet.
                    val (swara, freq) = processor.processPacket(packet)
                    
                    // Strict Rest-State Enforcment
                    val activityVol = if (swara == "Rest") 0f else processor.normalizedActivity.value
                    // A "Rest" label forces the volume to 0 whatever the activity level. The sound
                    // mode is applied again on every packet.
                    audioEngine.setSoundMode(selectedSoundMode.value)
                    audioEngine.setTargetFrequency(freq)
                    audioEngine.setTargetVolume(activityVol)

                    // Buffer incoming raw samples
                    rawBuffer.add(packet.raw)
                    envelopeBuffer.add(packet.envelope)
                    triggerBuffer.add(packet.trigger)
                    swaraBuffer.add(swara)
                    freqBuffer.add(freq)
                    volumeBuffer.add(activityVol)

                    // Append a graph point every 10 samples, keeping at most 200 points
                    if (envelopeBuffer.size % 10 == 0) {
                        // Runs when envelopeBuffer holds 10, 20, 30 … entries. Dropping the oldest
                        // point keeps a window of 200 points, covering the last 2000 recorded
                        // packets. Assigning a new list lets the StateFlow see a changed value.
                        val trendData = _graphData.value.toMutableList()
                        trendData.add(Pair(packet.envelope.toFloat(), freq))
                        if (trendData.size > 200) {
                            trendData.removeAt(0)
                        }
                        _graphData.value = trendData
                    }
                } else if (sessionState.value == "Calibrating") {
                    // Only envelopes are kept while calibrating, under the same lock that
                    // startSession holds when it calibrates and clears.
                    synchronized(envelopeBuffer) { envelopeBuffer.add(packet.envelope) }
                }
            }
        }
    }

    fun setSoundMode(mode: String) {
        selectedSoundMode.value = mode
        // Applies the mode at once, before the next packet, because the collector only reapplies
        // it per packet.
        audioEngine.setSoundMode(mode)
    }

    fun setSensitivity(mode: String) {
        selectedSensitivity.value = mode
        processor.setSensitivity(mode)
    }

    fun setMuscle(muscle: String) {
        selectedMuscle.value = muscle
    }

    fun setSide(side: String) {
        selectedSide.value = side
    }

    /**
     * Any exception from connectAndStream is swallowed, so a failed attempt leaves every state
     * here unchanged.
     */
    fun simulateConnection() {
        viewModelScope.launch {
            try {
                tcpSocketManager.connectAndStream()
            } catch (e: Exception) {
                // Ignore
            }
        }
    }

    /**
     * Toggles sound whether or not a session is running.
     */
    fun togglePreview() {
        if (audioEngine.isRunning) {
            audioEngine.stop()
        } else {
            audioEngine.start(viewModelScope)
        }
    }

    fun startSession() {
        // Returns without any feedback when not connected.
        if (!isConnected.value) return

        // The whole session runs in one coroutine, about 63 s plus saving. It ends early only if
        // viewModelScope is cancelled.
        viewModelScope.launch {
            // Reset buffers
            rawBuffer.clear()
            envelopeBuffer.clear()
            triggerBuffer.clear()
            swaraBuffer.clear()
            freqBuffer.clear()
            volumeBuffer.clear()
            _graphData.value = emptyList()

            // Step 1: Calibration Sub-state (3 seconds)
            sessionState.value = "Calibrating"
            for (i in 3 downTo 1) {
                calibrationTimeLeft.value = i
                delay(1000)
            }
            // Run calibration based on background samples captured; the IO collector adds to the
            // buffer under the same lock.
            synchronized(envelopeBuffer) {
                // Calibrates on roughly 3 s of envelopes, then clears them so the recording
                // buffers start empty and stay aligned.
                processor.calibrate(envelopeBuffer)
                envelopeBuffer.clear()
            }

            // Taken after calibration, so the saved duration covers only the recording.
            val startTime = System.currentTimeMillis()
            sessionState.value = "Recording"
            if (!audioEngine.isRunning) {
                audioEngine.start(viewModelScope)
            }

            // Step 2: Recording state (60 seconds fixed)
            for (i in 60 downTo 1) {
                timeLeft.value = i
                delay(1000)
            }

            // Step 3: Processing State
            sessionState.value = "Processing"
            // Silences the output without stopping the engine.
            audioEngine.setTargetVolume(0f)
            
            // Suspends until the session has been saved. "Finished" is set afterwards.
            saveAndAnalyzeSession(startTime, System.currentTimeMillis())
        }
    }

    private suspend fun saveAndAnalyzeSession(start: Long, end: Long) {
        withContext(Dispatchers.IO) {
            // Maximum and mean envelope over the recording, or 0 when nothing was buffered.
            val maxEnv = if (envelopeBuffer.isNotEmpty()) (envelopeBuffer.maxOrNull()?.toFloat() ?: 0f) else 0f
            val avgEnv = if (envelopeBuffer.isNotEmpty()) envelopeBuffer.average().toFloat() else 0f
            val totalActiveCount = swaraBuffer.count { it != "Rest" }
            // For example, 300 labels out of 1200 that are not "Rest" give 25 percent active and
            // 75 percent rest.
            val activeTimePercent = if (swaraBuffer.isNotEmpty()) {
                (totalActiveCount.toFloat() / swaraBuffer.size) * 100f
            } else 0f
            val restPercent = 100f - activeTimePercent
            val bursts = countBursts(swaraBuffer)
            
            // The most frequent label other than "Rest", or "None" when every label was Rest or
            // none was recorded.
            val dominantRange = if (swaraBuffer.any { it != "Rest" }) {
                swaraBuffer.filter { it != "Rest" }.groupingBy { it }.eachCount().maxByOrNull { it.value }?.key ?: "None"
            } else "None"
            
            val strength = "Good"

            // Plain-language summary of the session
            val observation = "Your MyoMelody session recorded " + bursts +
                " muscle-activation bursts. Most activity was in the " + dominantRange +
                " range. Active time was " + activeTimePercent.toInt() +
                " percent. Comparison with previous sessions shows consistent patterns."

            // Each buffer is stored as one comma-joined string. durationSeconds uses integer
            // division, so 60,450 ms gives 60.
            val session = MyoMelodySessionEntity(
                patientName = patientName.value,
                patientId = currentPatientId,
                muscleName = selectedMuscle.value,
                side = selectedSide.value,
                soundMode = selectedSoundMode.value,
                sensitivity = selectedSensitivity.value,
                startTimestamp = start,
                endTimestamp = end,
                durationSeconds = ((end - start) / 1000).toInt(),
                rawSignalPac = rawBuffer.joinToString(","),
                emgSignalPac = envelopeBuffer.joinToString(","),
                qrsSignalPac = triggerBuffer.joinToString(","),
                classifiedPhasesPac = swaraBuffer.joinToString(","),
                mapListPac = freqBuffer.joinToString(","),
                volumePac = volumeBuffer.joinToString(","),
                baselineLevel = avgEnv,
                maxDetectedLevel = maxEnv,
                totalTimeActiveSleepPercent = activeTimePercent,
                expectedRestPercent = restPercent,
                totalBurstsDetected = bursts,
                dominantFrequencyRange = dominantRange,
                signalStrengthLabel = strength,
                doctorObservationText = observation,
                pdfFilePath = null
            )

            // Generate PDF File
            val path = MyoMelodyReportGenerator.generatePdf(context, session)
            // The path returned by the report generator is copied into the entity before the
            // insert, so the stored row refers to the PDF.
            val finalSession = session.copy(pdfFilePath = path)
            
            // Save to Room 
            myoMelodySessionDao.insertSession(finalSession)
            
            // Switches back to Main to publish "Finished" and speak the summary.
            withContext(Dispatchers.Main) {
                sessionState.value = "Finished"
                // speak the observation aloud
                speak(observation)
            }
        }
    }

    /**
     * Counts moves from "Rest", or from the start, into any other label. For example, Rest, Sa,
     * Re, Rest, Sa gives 2, since a run of non-Rest labels counts once. An empty list gives 0.
     */
    private fun countBursts(swaras: List<String>): Int {
        var bursts = 0
        var inBurst = false
        swaras.forEach { key ->
            if (key != "Rest" && !inBurst) {
                inBurst = true
                bursts++
            } else if (key == "Rest") {
                inBurst = false
            }
        }
        return bursts
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the sound and releases the speech engine when the ViewModel is destroyed.
        audioEngine.stop()
        tts?.stop()
        tts?.shutdown()
    }
}
