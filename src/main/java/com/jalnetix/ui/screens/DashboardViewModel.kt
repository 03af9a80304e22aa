/*
 * Runs the live muscle-signal dashboard: it loads the first stored patient profile, streams
 * samples to a live trace, gives spoken activation feedback and records timed assessments into
 * sessions, report entries and PDFs. Once onScreenResumed has started them, two producers feed one
 * shared queue guarded by queueLock: a collector of the TCP manager's data stream, and a synthetic
 * generator that only emits in review demo mode. A third coroutine drains that queue about once
 * per display frame into a 310-point buffer and publishes copies through dataPoints. While
 * isRecording is true, both producers also append each packet to recordedSessionData, which
 * startAssessment summarises after its countdown. onScreenPaused cancels the three jobs, and
 * onCleared shuts down the speech engine.
 */
package com.jalnetix.ui.screens

import android.content.Context
import android.speech.tts.TextToSpeech
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnetix.connection.ConnectionState
import com.jalnetix.connection.EmgDataPacket
import com.jalnetix.connection.TcpSocketManager
import com.jalnetix.data.local.MvcPreferences
import com.jalnetix.data.local.PatientDao
import com.jalnetix.data.local.PatientProfile
import com.jalnetix.database.SessionDao
import com.jalnetix.database.SessionEntity
import com.jalnetix.database.reports.ReportType
import com.jalnetix.database.reports.UniversalReportEntity
import com.jalnetix.reports.PdfReportGenerator
import com.jalnetix.repository.UniversalReportRepository
import com.jalnetix.services.PdfGenerationService
import com.jalnetix.signal.ActivationStateMachine
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.util.Locale
import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Hilt injects the collaborators, and the class doubles as the TextToSpeech init listener, so the
 * engine created in init reports back through onInit.
 */
@HiltViewModel
class DashboardViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val tcpSocketManager: TcpSocketManager,
    private val sessionDao: SessionDao,
    private val patientDao: PatientDao,
    private val universalReportRepository: UniversalReportRepository,
    private val pdfGenerationService: PdfGenerationService,
    private val mvcPreferences: MvcPreferences
) : ViewModel(), TextToSpeech.OnInitListener {

    /**
     * Nullable so that speak and onCleared can use safe calls; it stays null only until init runs.
     */
    private var tts: TextToSpeech? = null

    // Points currently shown on the live trace.
    private val _dataPoints = MutableStateFlow<List<EmgDataPacket>>(emptyList())
    /**
     * Each value is a fresh copy of the display buffer, replaced only when a render pass pulls at
     * least one packet; toggleConnection resets it to empty.
     */
    val dataPoints: StateFlow<List<EmgDataPacket>> = _dataPoints.asStateFlow()

    // Represents UI error messages.
    private val _errorMessage = MutableStateFlow<String?>(null)
    /**
     * Also carries success text such as the saved PDF path, not only failures.
     */
    val errorMessage: StateFlow<String?> = _errorMessage.asStateFlow()

    // State of whether an active recording is happening
    private val _isRecording = MutableStateFlow(false)
    /**
     * Set only by startAssessment; both producers read it inside queueLock to decide whether a
     * packet is also recorded.
     */
    val isRecording: StateFlow<Boolean> = _isRecording.asStateFlow()

    // Review demo mode: feeds synthetic EMG samples instead of the hardware stream
    private val _isReviewDemoMode = MutableStateFlow(false)
    val isReviewDemoMode: StateFlow<Boolean> = _isReviewDemoMode.asStateFlow()

    // Remaining seconds of the current recording
    private val _recordingTimeLeft = MutableStateFlow(0)
    /**
     * Counts down from the session duration to 1 during recording, then is set to 0 when the
     * countdown ends.
     */
    val recordingTimeLeft: StateFlow<Int> = _recordingTimeLeft.asStateFlow()

    // Selectable session duration in seconds
    private val _sessionDuration = MutableStateFlow(60)
    /**
     * Defaults to 60, the same value that later decides whether the NIA assistant opens
     * automatically.
     */
    val sessionDuration: StateFlow<Int> = _sessionDuration.asStateFlow()

    // --- Local Patient Profile States ---
    private var currentPatient: PatientProfile? = null
    
    // Individual patient demographics
    val patientName = MutableStateFlow("Loading...")
    /**
     * Kept in the form "<age> Y", for example "42 Y", which updatePatientField strips again before
     * parsing.
     */
    val patientAge = MutableStateFlow("0 Y")
    val patientGender = MutableStateFlow("Unknown")
    val patientSide = MutableStateFlow("Unknown")
    val patientMuscle = MutableStateFlow("Unknown")
    /**
     * Its default "Unknown" is not empty, so the isNotEmpty checks in setMvcForMuscle and
     * startAssessment pass even before a profile has loaded.
     */
    val patientId = MutableStateFlow("Unknown")
    val patientDiagnosis = MutableStateFlow("Unknown")
    val patientPhotoUrl = MutableStateFlow<String?>(null)
    /**
     * Turns true only when the first emission of the patient list is null or empty.
     */
    val requireProfileSetup = MutableStateFlow(false)

    // Pre-session selection flow states
    private var preSessionBodyRegion: String = ""
    /**
     * These start empty (the intended muscle null) and are copied into the SessionEntity when a
     * recording finishes.
     */
    private var preSessionSubRegion: String = ""
    private var preSessionMuscleGroup: String = ""
    private var preSessionIntendedMuscle: String? = null
    private var preSessionExerciseName: String = ""
    private var preSessionExerciseMode: String = ""
    private var preSessionPlacementProtocolId: String = ""

    /**
     * Stores the selections without checks; startAssessment reads them only after its countdown,
     * so a call made during a recording still affects the saved session.
     */
    fun setPreSessionData(
        bodyRegion: String,
        subRegion: String,
        muscleGroup: String,
        intendedMuscle: String?,
        exerciseName: String,
        exerciseMode: String,
        placementProtocolId: String
    ) {
        preSessionBodyRegion = bodyRegion
        preSessionSubRegion = subRegion
        preSessionMuscleGroup = muscleGroup
        preSessionIntendedMuscle = intendedMuscle
        preSessionExerciseName = exerciseName
        preSessionExerciseMode = exerciseMode
        preSessionPlacementProtocolId = placementProtocolId
    }

    // Live AI Analysis
    val aiAnalysisResult = MutableStateFlow<String?>(null)
    /**
     * Follows the trigger of the newest packet from either producer: true on 1, false on 0,
     * unchanged for any other value.
     */
    val isAiAnalyzing = MutableStateFlow(false)
    /**
     * Set after the local PDF generator returns a file; clearPdfFile resets it.
     */
    val generatedPdfFile = MutableStateFlow<File?>(null)
    
    /**
     * Producers trim this to 300 packets, so 600 is only the initial capacity; every access goes
     * through queueLock.
     */
    private val incomingQueue = ArrayDeque<EmgDataPacket>(600)
    /**
     * Guards both incomingQueue and recordedSessionData, since producers, the renderer and
     * startAssessment touch them from different threads.
     */
    private val queueLock = Object()
    /**
     * Touched only by the render coroutine, so it needs no lock; it keeps the newest 310 points.
     */
    private val visualBuffer = ArrayDeque<EmgDataPacket>(310) // display buffer
    /**
     * Appended under queueLock while recording and cleared at the start of each assessment.
     */
    val recordedSessionData = mutableListOf<EmgDataPacket>()

    // NIA Explainable Reports
    val showNiaAssistant = MutableStateFlow(false)
    /**
     * Holds the session saved by the last assessment whose local PDF was produced.
     */
    val latestReportData = MutableStateFlow<SessionEntity?>(null)

    /**
     * Assigned in init directly from the socket manager, so these are the manager's own flows
     * rather than copies.
     */
    val connectionState: StateFlow<ConnectionState>
    val isConnected: StateFlow<Boolean>
    val liveDataStream: SharedFlow<EmgDataPacket>

    init {
        // Engine setup is asynchronous; the language is set only once onInit reports success.
        tts = TextToSpeech(context, this)
        // We do NOT start background jobs here. Jobs are started in onScreenResumed().
        // This ensures no background processing loops run while the screen is not shown.
        
        // Expose the hardware connection state and data stream
        connectionState = tcpSocketManager.connectionState
        isConnected = tcpSocketManager.isConnected
        liveDataStream = tcpSocketManager.dataStream

        // Load Local Patient Details
        viewModelScope.launch(Dispatchers.IO) {
            // firstOrNull takes just the first emission of the patient flow, so later database
            // changes do not refresh these fields.
            val patients = patientDao.getAllPatients().firstOrNull()
            if (patients.isNullOrEmpty()) {
                requireProfileSetup.value = true
            } else {
                // Only the first patient in the list is used; the StateFlow writes are fine from
                // the IO thread.
                val p = patients.first()
                currentPatient = p
                patientName.value = p.name
                patientAge.value = "${p.age} Y"
                patientGender.value = p.gender
                patientSide.value = p.side
                patientMuscle.value = p.muscle
                patientId.value = p.patientId
                patientDiagnosis.value = p.diagnosis
                patientPhotoUrl.value = p.photoUrl
            }
        }
    }

    override fun onInit(status: Int) {
        // On any status other than SUCCESS the language is left as it is.
        if (status == TextToSpeech.SUCCESS) {
            tts?.language = Locale.US
        }
    }

    /**
     * One shared throttle for both producers: the hardware path waits more than 2000 ms between
     * utterances, the demo path more than 3000 ms.
     */
    private var lastSpeechTime = 0L

    private fun speak(text: String) {
        // QUEUE_FLUSH drops any utterance still queued or speaking, so the newest message always
        // wins.
        tts?.speak(text, TextToSpeech.QUEUE_FLUSH, null, null)
    }

    /**
     * All three are set together and cleared together; connectionJob alone serves as the "already
     * started" check.
     */
    private var connectionJob: Job? = null
    private var demoJob: Job? = null
    private var processJob: Job? = null

    fun setReviewDemoMode(enabled: Boolean) {
        // Both producer jobs keep running either way: the collector drops hardware packets while
        // this is on, and the demo loop idles while it is off.
        _isReviewDemoMode.value = enabled
    }

    /**
     * A single-lane view of the IO dispatcher, so profile writes run one at a time in the order
     * they were launched.
     */
    private val patientWrites = Dispatchers.IO.limitedParallelism(1)

    fun updatePatientField(field: String, value: String) {
        // Edits made before the profile has loaded, or when no profile exists, are dropped and the
        // flows stay unchanged.
        val current = currentPatient ?: return
        // An unknown field name still rewrites the unchanged profile. For Age, "35 Y" is saved as
        // 35, while "abc" is saved as 0 even though the flow shows "abc".
        val updated = when (field) {
            "Gender" -> { patientGender.value = value; current.copy(gender = value) }
            "Age" -> { patientAge.value = value; current.copy(age = value.replace(" Y", "").toIntOrNull() ?: 0) }
            "Side" -> { patientSide.value = value; current.copy(side = value) }
            "Muscle" -> { patientMuscle.value = value; current.copy(muscle = value) }
            else -> current
        }
        currentPatient = updated
        // Persists on IO, one write at a time in the order made; the in-memory profile and flows
        // are updated first, so the screen changes before the write finishes.
        viewModelScope.launch(patientWrites) {
            patientDao.insertPatient(updated)
        }
    }

    fun clearPdfFile() {
        generatedPdfFile.value = null
    }

    /**
     * Calling this again while the jobs are running does nothing, because startProcessingJobs
     * returns early.
     */
    fun onScreenResumed() {
        startProcessingJobs()
    }

    fun onScreenPaused() {
        // Cancelling and nulling all three lets the next resume start fresh coroutines, which also
        // resets their local state such as wasActive and timeOffset.
        connectionJob?.cancel()
        demoJob?.cancel()
        processJob?.cancel()
        connectionJob = null
        demoJob = null
        processJob = null
    }

    private fun startProcessingJobs() {
        // A non-null connectionJob means all three jobs are already running.
        if (connectionJob != null) return

        // Receive real incoming packets from the TCP Stream (ESP32-C3) in a background thread
        connectionJob = viewModelScope.launch(Dispatchers.IO) {
            // Activation tracking lives inside this coroutine, so it restarts from rest each time
            // the jobs are started.
            var wasActive = false
            var activeStartTime = 0L
            var nextSpeakThresholdSec = 3
            tcpSocketManager.dataStream.collect { packet ->
                if (_isReviewDemoMode.value) return@collect

                // Drop packets while the device is calibrating
                val state = tcpSocketManager.connectionState.value
                // Packets that arrive while the device is calibrating are neither shown nor
                // recorded.
                if (state == ConnectionState.CALIBRATING || state == ConnectionState.RECALIBRATING) return@collect

                synchronized(queueLock) {
                    incomingQueue.addLast(packet)
                    // When producers outpace the renderer, the oldest packets are dropped from
                    // display only; recording is handled separately below.
                    while (incomingQueue.size > 300) {
                        incomingQueue.removeFirst()
                    }
                    if (_isRecording.value) {
                        recordedSessionData.add(packet)
                    }
                }

                // Real-time hardware Activation Feedback & Milestones
                val now = System.currentTimeMillis()
                // Trigger 1 means active: the first active packet announces the start, and later
                // ones check the hold milestones.
                if (packet.trigger == 1) {
                    isAiAnalyzing.value = true
                    if (!wasActive) {
                        wasActive = true
                        activeStartTime = now
                        nextSpeakThresholdSec = 3
                        // If the throttle blocks this greeting, the activation still counts as
                        // started and is not announced later.
                        if (now - lastSpeechTime > 2000) {
                            lastSpeechTime = now
                            speak(listOf("Muscle active, great work!", "Muscle active, well done!").random())
                        }
                    } else {
                        // Whole seconds since activation began, truncated; for example, 3400 ms
                        // gives 3, which meets the first threshold.
                        val durationSec = ((now - activeStartTime) / 1000).toInt()
                        // Thresholds run 3, 6, 10, 15 and then every 5 up to 60; after 60 the next
                        // value is 65, so milestones stop. A milestone blocked by the speech
                        // throttle still advances and is skipped.
                        if (durationSec >= nextSpeakThresholdSec && nextSpeakThresholdSec <= 60) {
                            if (now - lastSpeechTime > 2000) {
                                lastSpeechTime = now
                                val speechMsg = when (nextSpeakThresholdSec) {
                                    3 -> listOf("Great hold, keep it up!", "Excellent sustained activation!").random()
                                    6 -> listOf("Amazing stamina, you're doing great!", "Keep holding!").random()
                                    10 -> listOf("Fantastic effort, very strong!", "Outstanding muscle control!").random()
                                    15 -> "15 seconds of continuous muscle activation! Hold that focus!"
                                    20 -> "Sustained muscle activity for 20 seconds! You're doing amazing, stay strong."
                                    25 -> "25 seconds! Excellent continuous control!"
                                    30 -> "30 seconds of sustained muscle activity! Keep pushing, don't stop!"
                                    35 -> "Continuous muscle activation for 35 seconds! You've got this, stay with it."
                                    40 -> "40 seconds! Incredible sustained effort. This is where the magic happens."
                                    45 -> "45 seconds of continuous muscle activation! Keep breathing, stay powerful."
                                    50 -> "Sustained muscle activity for 50 seconds! You are incredibly powerful!"
                                    55 -> "55 seconds! Your stamina is absolutely outstanding, keep holding!"
                                    60 -> "60 seconds of continuous muscle activation! Unbelievable muscle control and power!"
                                    else -> ""
                                }
                                if (speechMsg.isNotEmpty()) {
                                    speak(speechMsg)
                                }
                            }
                            // For example, 6 becomes 10 and 10 becomes 15.
                            nextSpeakThresholdSec = when (nextSpeakThresholdSec) {
                                3 -> 6
                                6 -> 10
                                else -> nextSpeakThresholdSec + 5
                            }
                        }
                    }
                } else if (packet.trigger == 0) {
                    // Trigger 0 ends the hold, so the next active packet counts as a new
                    // activation and restarts the milestones at 3.
                    isAiAnalyzing.value = false
                    wasActive = false
                }
            }
        }

        // Simulated Demo Mode Job (running on a background thread)
        demoJob = viewModelScope.launch(Dispatchers.Default) {
            // timeOffset advances by a fixed 0.02 per pass rather than by measured time, so the
            // pattern follows the loop count.
            var timeOffset = 0.0
            var wasDemoActive = false
            while (true) {
                // While idle, timeOffset does not advance, so the rest/active pattern resumes
                // where it stopped.
                if (!_isReviewDemoMode.value) { delay(500); continue }
                // Synthetic signal generator — produces a rest/activation pattern
                val isActive = (timeOffset % 10.0) > 6.0 // active for ~4s, rest for ~6s

                // Raw value centred around zero, wider swing while active
                val rawValue = if (isActive) (Math.random() * 800 - 400).toInt()
                               else (Math.random() * 60 - 30).toInt()
                // Active samples have raw values from -400 to 399 and envelopes from 400 to 499;
                // resting ones range from -30 to 29 and from 30 to 49. For example, a timeOffset
                // of 6.5 leaves 6.5 after % 10, which is active, while 12.0 leaves 2.0, which is
                // rest.
                val envelopeVal = if (isActive) 400 + (Math.random() * 100).toInt()
                                  else 30 + (Math.random() * 20).toInt()
                val triggerVal = if (isActive) 1 else 0

                // The centred value is the raw value itself.
                val packet = EmgDataPacket(
                    timestampMs = System.currentTimeMillis(),
                    raw = rawValue,
                    centered = rawValue,
                    envelope = envelopeVal,
                    trigger = triggerVal
                )

                // Same queue, same 300-packet cap and same recording rule as the hardware path.
                synchronized(queueLock) {
                    incomingQueue.addLast(packet)
                    while (incomingQueue.size > 300) {
                        incomingQueue.removeFirst()
                    }
                    if (_isRecording.value) {
                        recordedSessionData.add(packet)
                    }
                }

                // Demo activation feedback
                val now = System.currentTimeMillis()
                // Speaks only on the rest-to-active transition; the demo path has no hold
                // milestones.
                if (triggerVal == 1 && !wasDemoActive) {
                    wasDemoActive = true
                    isAiAnalyzing.value = true
                    if (now - lastSpeechTime > 3000) {
                        lastSpeechTime = now
                        speak(listOf("Demo active!", "Simulated activation!").random())
                    }
                } else if (triggerVal == 0) {
                    wasDemoActive = false
                    isAiAnalyzing.value = false
                }
                timeOffset += 0.02 // 20ms steps

                delay(20)
            }
        }

        // Rendered Trace/Waveform — running on a background thread
        processJob = viewModelScope.launch(Dispatchers.Default) {
            while (true) {
                // Adaptive Burst Pull logic to jump forward if queue gets backed up
                val currentQueueSize = synchronized(queueLock) { incomingQueue.size }
                // A larger backlog pulls more per pass so the trace catches up: for example, 120
                // queued gives 15 per pass, 50 gives 10 and 5 gives 6.
                val targetPullSize = when {
                    currentQueueSize > 100 -> 15
                    currentQueueSize > 40 -> 10
                    currentQueueSize > 10 -> 8
                    currentQueueSize > 0 -> 6
                    else -> 0
                }
                
                var pulled = 0
                synchronized(queueLock) {
                    while (pulled < targetPullSize && incomingQueue.isNotEmpty()) {
                        val pt = incomingQueue.removeFirst()
                        visualBuffer.addLast(pt)
                        // Caps the trace at 310 points by discarding the oldest.
                        while (visualBuffer.size > 310) {
                            visualBuffer.removeFirst()
                        }
                        pulled++
                    }
                }
                
                if (pulled > 0) {
                    // toList publishes a snapshot, so later passes mutating visualBuffer do not
                    // alter a list already handed to the UI.
                    _dataPoints.value = visualBuffer.toList()
                }
                delay(16) // roughly one display frame
            }
        }
    }

    // ── ESP32-C3 TCP WiFi Hardware Control ──────────────────────────────────────────
    fun toggleConnection() {
        // Ignored in demo mode, so the hardware connection cannot be changed from this screen
        // while synthetic data is shown.
        if (_isReviewDemoMode.value) return

        if (tcpSocketManager.isConnected.value) {
            tcpSocketManager.disconnect()
            _dataPoints.value = emptyList()
        } else {
            _dataPoints.value = emptyList()
            // Any exception from connectAndStream is caught and dropped, so no error message is
            // set here.
            viewModelScope.launch {
                try {
                    tcpSocketManager.connectAndStream()
                } catch (e: Exception) {
                    // Prevent crash
                }
            }
        }
    }
    // ── End ESP32-C3 WiFi Hardware Control ────────────────────────────────────────

    fun setSessionDuration(seconds: Int) {
        // Not checked: zero or a negative value makes the countdown skip entirely, and a session
        // with no captured data is saved at once.
        _sessionDuration.value = seconds
    }

    fun getMvcForMuscle(muscleName: String): Flow<Float> {
        // Reads the patient id at call time, so calling before the profile loads uses the default
        // "Unknown".
        val patientIdVal = patientId.value
        return mvcPreferences.getMvcForMuscle(patientIdVal, muscleName)
    }

    fun setMvcForMuscle(muscleName: String, mvcValue: Float) {
        val patientIdVal = patientId.value
        // Skips the write only when the id is empty.
        if (patientIdVal.isNotEmpty()) {
            viewModelScope.launch {
                mvcPreferences.setMvcForMuscle(patientIdVal, muscleName, mvcValue)
            }
        }
    }

    /**
     * Starts an assessment recording for the selected session duration,
     * then saves the session, a universal report entry and a PDF report.
     */
    fun startAssessment() {
        // Ignores calls while a recording is running.
        if (_isRecording.value) return
        
        viewModelScope.launch {
            synchronized(queueLock) {
                // Cleared under the same lock the producers use to append, so no packet is added
                // halfway through the clear.
                recordedSessionData.clear()
            }
            _isRecording.value = true
            val recordingStart = System.currentTimeMillis()
            
            // The countdown length is fixed here, but the saved durationSeconds and the 60-second
            // check read sessionDuration again after the countdown.
            var remaining = _sessionDuration.value
            
            // Countdown loop
            while (remaining > 0) {
                _recordingTimeLeft.value = remaining
                // delay-based, so the real recording runs slightly longer than the set number of
                // seconds.
                delay(1000)
                remaining--
            }
            
            // From here on the producers stop appending, so the snapshot below is the complete
            // capture.
            _isRecording.value = false
            _recordingTimeLeft.value = 0
            
            // Recording finished, generate the clinical PDF report locally and save to local DB
            try {
                // Generate local summary statistics from the captured session data
                val capturedData = synchronized(queueLock) { recordedSessionData.toList() }
                
                // Local activation detector over the captured samples
                val localStateMachine = ActivationStateMachine(
                    rmsOnThreshold = 75,
                    rmsOffThreshold = 100,
                    envelopeThreshold = 125
                )
                
                // Peak and mean envelope come from a single pass over the snapshot.
                var maxEnv = 0
                var avgEnvAccumulator = 0L
                for (point in capturedData) {
                    localStateMachine.processSample(
                        sampleIndex = point.timestampMs / 2,
                        timestampMs = point.timestampMs,
                        envelope = point.envelope,
                        trigger = point.trigger
                    )
                    maxEnv = maxOf(maxEnv, point.envelope)
                    avgEnvAccumulator += point.envelope
                }
                // Integer division: envelopes of 100 and 101 give 201 / 2 = 100. An empty capture
                // gives 0 instead of dividing by zero.
                val avgEnv = if (capturedData.isNotEmpty()) (avgEnvAccumulator / capturedData.size).toInt() else 0
                var activeTimeMs = 0L
                // Active time is the sum of durationMs over the events listed in completedEvents.
                for (ev in localStateMachine.completedEvents) {
                    activeTimeMs += ev.durationMs
                }

                // Load MVC calibration value for the current muscle
                val currentMuscle = patientMuscle.value
                val currentPatientId = patientId.value
                // Null when the id is empty or the preference flow ends without emitting.
                val mvcValue = if (currentPatientId.isNotEmpty()) {
                    mvcPreferences.getMvcForMuscle(currentPatientId, currentMuscle).firstOrNull()
                } else null

                // referenceMethod is "MVC_CALIBRATION" only for a stored value above zero;
                // referenceActivity truncates it, so 312.7 becomes 312.
                val session = SessionEntity(
                    patientId = patientId.value,
                    patientName = patientName.value,
                    age = patientAge.value,
                    gender = patientGender.value,
                    muscle = patientMuscle.value,
                    side = patientSide.value,
                    startTime = recordingStart,
                    durationSeconds = _sessionDuration.value,
                    peakEnvelope = maxEnv,
                    averageEnvelope = avgEnv,
                    activeTimeMs = activeTimeMs,
                    validActivationCount = localStateMachine.completedEvents.size,
                    signalQuality = "GOOD",
                    referenceMethod = if (mvcValue != null && mvcValue > 0) "MVC_CALIBRATION" else "NONE",
                    referenceActivity = mvcValue?.toInt() ?: 0,
                    bodyRegion = preSessionBodyRegion,
                    subRegion = preSessionSubRegion,
                    muscleGroup = preSessionMuscleGroup,
                    intendedMuscle = preSessionIntendedMuscle,
                    exerciseName = preSessionExerciseName,
                    exerciseMode = preSessionExerciseMode,
                    placementProtocolId = preSessionPlacementProtocolId
                )
                // The session is stored before the report entries, so it remains saved even if a
                // later step throws.
                sessionDao.insertSession(session)

                // Generate and save universal report entry
                val metricsJson = JSONObject().apply {
                    // The metrics JSON repeats four session fields for the universal report entry.
                    put("peakEnvelope", session.peakEnvelope)
                    put("averageEnvelope", session.averageEnvelope)
                    put("activeTimeMs", session.activeTimeMs)
                    put("validActivationCount", session.validActivationCount)
                }.toString()

                val universalReport = UniversalReportEntity(
                    title = "Live EMG Session",
                    reportType = ReportType.STANDARD_EMG,
                    sourceTab = "Live EMG",
                    patientId = patientId.value,
                    patientName = patientName.value,
                    selectedMuscle = patientMuscle.value,
                    bodySide = patientSide.value,
                    sessionProtocol = "Standard",
                    sessionDateMillis = session.startTime,
                    sessionDurationSeconds = session.durationSeconds,
                    appVersion = "1.0",
                    hardwareVersion = "ESP32-C3 Wi-Fi/AC Noise Reduced Firmware",
                    connectionType = "TCP",
                    signalReliability = session.signalQuality,
                    mainFindings = "Time-domain muscle-activity biofeedback session completed with ${session.validActivationCount} validated activations.",
                    structuredMetricsJson = metricsJson,
                    graphReferencesJson = "{}",
                    pdfFileLocation = null,
                    creationTimestamp = session.startTime,
                    lastOpenedTimestamp = System.currentTimeMillis(),
                    isFavourite = false,
                    isArchived = false,
                    niaSummary = "The patient performed a standard live EMG session. Muscle activity showed ${session.validActivationCount} valid activations.",
                    hasNiaNarration = true,
                    reportGenerationStatus = "PDF READY",
                    clinicianNotes = null
                )
                // The id returned by saveReport is narrowed with toInt and set on the copy that
                // the PDF service receives.
                val reportId = universalReportRepository.saveReport(universalReport)
                viewModelScope.launch {
                    // This runs as a separate coroutine alongside the local generator below, so
                    // the surrounding try/catch does not handle its exceptions.
                    pdfGenerationService.generateAndSavePdf(universalReport.copy(reportId = reportId.toInt()))
                }
                
 
                val pdfGenerator = PdfReportGenerator(context)
                // Builds a second PDF locally from the session and the captured samples; a null
                // result counts as failure.
                val reportFile = pdfGenerator.generateReport(
                    session = session,
                    recordedData = capturedData
                )
                
                if (reportFile != null) {
                    // Success is reported through errorMessage, together with the file path.
                    _errorMessage.value = "Assessment Complete & Saved: ${reportFile.absolutePath}"
                    generatedPdfFile.value = reportFile
                    latestReportData.value = session
                    
                    // Automatically trigger NIA Explainable Reports only on 1-minute basic assessment
                    if (_sessionDuration.value == 60) {
                        // Opens automatically only when the session duration is 60 at this point.
                        showNiaAssistant.value = true
                    }
                } else {
                    _errorMessage.value = "Assessment Saved, but PDF generation failed."
                }
            } catch (e: Exception) {
                // Covers failures from the DAOs, the repository and the local generator; the
                // exception message is shown to the user.
                _errorMessage.value = "Error generating report: ${e.message}"
            }
        }
    }

    /**
     * Progress report request: needs at least 3 saved sessions for the current patient.
     * Report generation itself is not available and is reported as failed.
     */
    fun generateProgressReport() {
        viewModelScope.launch {
            try {
                val count = sessionDao.getSessionCount(patientId.value)
                // For example, two stored sessions give "Need minimum 3 sessions for Progress
                // Report (Current: 2)".
                if (count < 3) {
                    _errorMessage.value = "Need minimum 3 sessions for Progress Report (Current: $count)"
                    return@launch
                }
                
                sessionDao.getSessionsForPatient(patientId.value)
                _errorMessage.value = "Progress Report Generation Failed"
            } catch (e: Exception) {
                _errorMessage.value = "Error generating progress report: ${e.message}"
            }
        }
    }

    fun startNiaExplanation() {
        showNiaAssistant.value = true
    }
    
    fun dismissNiaExplanation() {
        showNiaAssistant.value = false
    }

    // The speech engine goes with the view model.
    override fun onCleared() {
        // Releases the speech engine before the base class clears the view model.
        tts?.shutdown()
        super.onCleared()
    }
}
