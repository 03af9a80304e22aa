/*
 * Runs a one-minute knee muscle-activity test from setup through a short signal check, recording,
 * live display and spoken timed cues, then analyses the recording and saves it. The signal check
 * takes packets from the socket's data stream and derives restingMedian, restingMAD and
 * sessionThreshold; startSession then needs a READY connection and starts three jobs. The stream
 * job fills three parallel buffers and feeds the activation state machine. The display job reads
 * those buffers about 30 times a second. The timer job hands each phase change to the stream job
 * through pendingCue and ends the session at 60 s, when onSessionComplete analyses the buffers,
 * stores two records and posts a notification.
 */
package com.jalnetix.ui.screens.neuroknee

import android.content.Context
import android.speech.tts.TextToSpeech
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnetix.connection.ConnectionState
import com.jalnetix.connection.TcpSocketManager
import com.jalnetix.database.neuroknee.NeuroKneeSessionDao
import com.jalnetix.database.neuroknee.NeuroKneeSessionEntity
import com.jalnetix.database.reports.ReportType
import com.jalnetix.database.reports.UniversalReportEntity
import com.jalnetix.repository.NeuroAlertRepository
import com.jalnetix.repository.UniversalReportRepository
import com.jalnetix.services.NeuroNotificationCoordinator
import com.jalnetix.signal.ActivationState
import com.jalnetix.signal.ActivationStateMachine
import com.jalnetix.signal.ALL_NIA_CUES
import com.jalnetix.signal.KneeMuscle
import com.jalnetix.signal.KneeSide
import com.jalnetix.signal.KneeTestMode
import com.jalnetix.signal.NeuroKneeAnalysisEngine
import com.jalnetix.signal.NeuroKneeSessionResult
import com.jalnetix.signal.ProtocolPhase
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject
import kotlin.math.sqrt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.take

/**
 * Also acts as the listener for the TextToSpeech engine built in the property initializer, so the
 * engine calls onInit back on this instance once it has started up.
 */
@HiltViewModel
class NeuroKneeViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val tcpSocketManager: TcpSocketManager,
    private val sessionDao: NeuroKneeSessionDao,
    private val universalReportRepository: UniversalReportRepository,
    private val neuroAlertRepository: NeuroAlertRepository,
    private val coordinator: NeuroNotificationCoordinator
) : ViewModel(), TextToSpeech.OnInitListener {

    // ── TTS ───────────────────────────────────────────────────────────────
    private var tts: TextToSpeech? = TextToSpeech(context, this)
    private var ttsReady = false
    /**
     * Starts at 0, so the first unforced phrase always passes the cooldown check in speakNia.
     */
    private var lastSpokenMs = 0L
    /**
     * An unforced phrase 3 s after the last one is dropped; one 4 s or more after it is spoken.
     */
    private val TTS_COOLDOWN_MS = 4000L

    /**
     * Only a successful start sets US English; on failure the engine is kept but its language is
     * left unset.
     */
    override fun onInit(status: Int) {
        if (status == TextToSpeech.SUCCESS) { tts?.language = Locale.US; ttsReady = true }
    }

    /**
     * Forced calls skip the cooldown but still reset lastSpokenMs, so a forced phase cue blocks
     * unforced prompts for the next 4 s. QUEUE_FLUSH drops any speech still playing or queued, so
     * the newest phrase always wins.
     */
    fun speakNia(text: String, force: Boolean = false) {
        val now = System.currentTimeMillis()
        if (!force && now - lastSpokenMs < TTS_COOLDOWN_MS) return
        lastSpokenMs = now
        tts?.speak(text, TextToSpeech.QUEUE_FLUSH, null, null)
    }

    /**
     * Stops speech without touching lastSpokenMs, so the cooldown still counts from the last
     * phrase.
     */
    fun stopNia() { tts?.stop() }

    // ── Session config ────────────────────────────────────────────────────
    private val _selectedMode = MutableStateFlow(KneeTestMode.EXTENSION)
    val selectedMode: StateFlow<KneeTestMode> = _selectedMode.asStateFlow()

    private val _selectedMuscle = MutableStateFlow(KneeMuscle.RECTUS_FEMORIS)
    val selectedMuscle: StateFlow<KneeMuscle> = _selectedMuscle.asStateFlow()

    private val _selectedSide = MutableStateFlow(KneeSide.LEFT)
    val selectedSide: StateFlow<KneeSide> = _selectedSide.asStateFlow()

    /**
     * A mode change always resets the muscle to that mode's default, so selectMuscle must come
     * after selectMode for a different muscle to stick.
     */
    fun selectMode(mode: KneeTestMode) {
        _selectedMode.value = mode
        _selectedMuscle.value = if (mode == KneeTestMode.EXTENSION) KneeMuscle.RECTUS_FEMORIS else KneeMuscle.BICEPS_FEMORIS
    }
    fun selectMuscle(muscle: KneeMuscle) { _selectedMuscle.value = muscle }
    fun selectSide(side: KneeSide) { _selectedSide.value = side }

    // ── Device state ──────────────────────────────────────────────────────
    val isDeviceConnected = tcpSocketManager.isConnected

    // ── Session state machine ─────────────────────────────────────────────
    private val _sessionState = MutableStateFlow(KneeSessionState.SETUP)
    /**
     * Moves SETUP → CHECKLIST → SIGNAL_CHECK → RECORDING, then between RECORDING and PAUSED, then
     * to COMPLETE. stopSession and backToSetup return to SETUP.
     */
    val sessionState: StateFlow<KneeSessionState> = _sessionState.asStateFlow()

    // Signal check
    private val _signalCheck = MutableStateFlow(SignalCheckState())
    /**
     * startSession also writes here to report a device that is not ready, so the check screen
     * shows that error.
     */
    val signalCheck: StateFlow<SignalCheckState> = _signalCheck.asStateFlow()

    // ── Recording buffers (off-main-thread) ───────────────────────────────
    private val MAX_SAMPLES = 32000
    /**
     * Slot i of all three buffers comes from the same packet. Once 32000 slots are filled, later
     * packets are ignored.
     */
    private val centeredBuffer = IntArray(MAX_SAMPLES)
    private val envelopeBuffer = IntArray(MAX_SAMPLES)
    private val timestampBuffer = LongArray(MAX_SAMPLES)
    /**
     * Counts the filled slots. The stream job on IO writes it, while the display job and the
     * analysis read it. startSession and repeatTest reset it to 0 without clearing the arrays,
     * which are then overwritten from slot 0.
     */
    private var sampleIndex = 0

    /**
     * The display shows at most the newest 3000 samples, thinned to 180 plotted points.
     */
    private val DISPLAY_WINDOW_SAMPLES = 3000
    private val DISPLAY_POINTS = 180

    /**
     * restingMedian and restingMAD hold the last successful signal check's values. A failed check
     * leaves the earlier values in place.
     */
    private var restingMedian = 0.0f
    private var restingMAD = 0.0f
    /**
     * Stays at 30 only until a signal check gets past its sample-count test.
     */
    private var sessionThreshold = 30.0f  // updated from signal check
    /**
     * startSession raises this to 100, so early weak envelopes cannot read as full relative
     * activity.
     */
    private var sessionPeakEnvelope = 1.0f

    // Protocol tracking
    private val cueTimestamps = mutableMapOf<ProtocolPhase, Long>()
    /**
     * Replaced by a fresh machine on each startSession; repeatTest resets the existing one
     * instead.
     */
    private var stateMachine: ActivationStateMachine? = null
    /**
     * Packet timestamp of the most recently stamped cue; it stays null until the first cue reaches
     * the stream.
     */
    private var lastCueTime: Long? = null
    @Volatile private var pendingCue: ProtocolPhase? = null

    // Live display
    private val _displayData = MutableStateFlow(LiveKneeDisplayData())
    val displayData: StateFlow<LiveKneeDisplayData> = _displayData.asStateFlow()

    private val _liveMetrics = MutableStateFlow(LiveKneeMetrics())
    val liveMetrics: StateFlow<LiveKneeMetrics> = _liveMetrics.asStateFlow()

    private val _elapsedSeconds = MutableStateFlow(0)
    val elapsedSeconds: StateFlow<Int> = _elapsedSeconds.asStateFlow()

    private val _currentPhase = MutableStateFlow(ProtocolPhase.RESTING_BASELINE)
    val currentPhase: StateFlow<ProtocolPhase> = _currentPhase.asStateFlow()

    private val _currentNiaCue = MutableStateFlow("")
    /**
     * Keeps the previous text when a new phase has no cue for the selected mode.
     */
    val currentNiaCue: StateFlow<String> = _currentNiaCue.asStateFlow()

    // Post-session
    private val _sessionResult = MutableStateFlow<NeuroKneeSessionResult?>(null)
    /**
     * Null until analysis finishes; repeatTest clears it again.
     */
    val sessionResult: StateFlow<NeuroKneeSessionResult?> = _sessionResult.asStateFlow()

    private val _savedReportId = MutableStateFlow<Int?>(null)
    val savedReportId: StateFlow<Int?> = _savedReportId.asStateFlow()

    // Jobs
    private var streamCollectionJob: Job? = null
    private var timerJob: Job? = null
    private var displayRefreshJob: Job? = null

    // ── Navigation ────────────────────────────────────────────────────────

    fun proceedToChecklist() { _sessionState.value = KneeSessionState.CHECKLIST }
    /**
     * Each call starts a new check coroutine; earlier checks are not cancelled.
     */
    fun proceedToSignalCheck() { _sessionState.value = KneeSessionState.SIGNAL_CHECK; runSignalCheck() }
    fun backToSetup() { _sessionState.value = KneeSessionState.SETUP }
    fun backToChecklist() { _sessionState.value = KneeSessionState.CHECKLIST }

    // ── Signal check (~3s) ────────────────────────────────────────────────
    private fun runSignalCheck() {
        // The check waits 3 s, so it runs on IO off the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            _signalCheck.value = SignalCheckState(
                status = "Collecting baseline signal…",
                isReady = false,
                hasError = false
            )
            val checkSamples = mutableListOf<Int>()

            // Collect up to 500 samples
            val checkJob = launch {
                // take(500) ends collection early if 500 packets arrive before the 3 s delay;
                // otherwise the delay ends it through cancelAndJoin.
                tcpSocketManager.dataStream.take(500).collect { pkt ->
                    checkSamples.add(pkt.envelope)
                }
            }
            kotlinx.coroutines.delay(3000)
            // Joined, so no packet is added while the samples are sorted below.
            checkJob.cancelAndJoin()

            // Under 100 packets in 3 s counts as no connection; the baseline fields keep their
            // previous values.
            if (checkSamples.size < 100) {
                _signalCheck.value = SignalCheckState(
                    status = "No signal detected. Connect device from Home.",
                    isReady = false,
                    hasError = true
                )
                return@launch
            }

            // Compute robust baseline
            val sorted = checkSamples.sorted()
            // For an even count this takes the upper middle: with 4 samples it uses index 2.
            restingMedian = sorted[sorted.size / 2].toFloat()
            // The median of absolute deviations from the median (MAD), which stays robust against
            // a few large spikes.
            val deviations = sorted.map { Math.abs(it - restingMedian) }.sorted()
            restingMAD = deviations[deviations.size / 2]
            // Median 20 and MAD 4 give 20 + 5 × 2.5 = 32.5. The +1 keeps the threshold above a
            // flat signal: median 10 with MAD 0 gives 12.5.
            sessionThreshold = restingMedian + (restingMAD + 1.0f) * 2.5f

            // Check quality
            val rms = sqrt(checkSamples.map { it.toDouble() * it }.average()).toFloat()
            // A MAD of 50 or more marks the signal as unstable but not bad, so hasError stays
            // false and the user can be asked to retry.
            val quality = restingMAD < 50f
            // This test comes first in the when below, so a zero median reports an error even when
            // the MAD is small. The RMS is only shown and decides nothing.
            val hasSignal = restingMedian > 0f

            _signalCheck.value = when {
                !hasSignal -> SignalCheckState(
                    status = "No muscle signal detected. Check electrode contact.",
                    isReady = false, hasError = true, rmsValue = rms
                )
                !quality -> SignalCheckState(
                    status = "Signal unstable. Secure sensor and keep leg still.",
                    isReady = false, hasError = false, rmsValue = rms
                )
                else -> SignalCheckState(
                    status = "Signal ready. You may start the test.",
                    isReady = true, hasError = false, rmsValue = rms
                )
            }
        }
    }

    // ── Recording ─────────────────────────────────────────────────────────
    fun startSession() {
        // Without a READY connection nothing is reset and the session state stays as it was; only
        // the check screen shows the error.
        if (tcpSocketManager.connectionState.value != ConnectionState.READY) {
            _signalCheck.value = SignalCheckState(
                status = "Device not ready. Please wait for calibration.",
                isReady = false, hasError = true
            )
            return
        }

        // Only the index, cues and peak are reset here. The baseline and threshold carry over from
        // the signal check.
        sampleIndex = 0
        cueTimestamps.clear()
        sessionPeakEnvelope = 100f

        // A fresh state machine per start, so events from an earlier run are not counted again.
        stateMachine = ActivationStateMachine()

        _sessionState.value = KneeSessionState.RECORDING
        _elapsedSeconds.value = 0

        // All three jobs run at once. The stream fills the buffers, the timer sets phases and
        // cues, and the display reads both.
        startStreamCollection()
        startProtocolTimer()
        startDisplayRefresh()
    }

    /**
     * Stops without analysing or saving anything. The buffered samples stay until the next start.
     */
    fun stopSession() {
        stopAllJobs()
        _sessionState.value = KneeSessionState.SETUP
        stopNia()
    }

    /**
     * The display keeps redrawing the frozen buffers. The spoken notice is unforced, so the
     * cooldown can drop it.
     */
    fun pauseSession() {
        // Stop timer and stream; the display refresh keeps running
        timerJob?.cancel()
        streamCollectionJob?.cancel()
        _sessionState.value = KneeSessionState.PAUSED
        speakNia("Session paused.")
    }

    /**
     * On resume, buffers, the state machine and the protocol timer continue where they left off.
     */
    fun resumeSession() {
        // The display refresh was never cancelled by pause, so only the stream and timer are
        // restarted.
        _sessionState.value = KneeSessionState.RECORDING
        startStreamCollection()
        startProtocolTimer()
    }

    /**
     * Cancels the jobs only. Buffers, state machine and flows keep their values.
     */
    private fun stopAllJobs() {
        timerJob?.cancel()
        streamCollectionJob?.cancel()
        displayRefreshJob?.cancel()
    }

    /**
     * Cancels any earlier collector first, so at most one coroutine writes the buffers.
     */
    private fun startStreamCollection() {
        streamCollectionJob?.cancel()
        streamCollectionJob = viewModelScope.launch(Dispatchers.IO) {
            // Phases and cue times are on the packets' clock, which the analysis reads too,
            // counted from the first packet of the session (a resume goes on from the seconds
            // already elapsed).
            var sessionStart = -1L
            tcpSocketManager.dataStream.collect { pkt ->
                if (sampleIndex >= MAX_SAMPLES) return@collect
                val i = sampleIndex
                // Sets the packet-clock origin from the first packet. Resuming at 20 s with a
                // packet stamped 100000 ms sets 80000, so elapsedSec continues at 20.
                if (sessionStart < 0) sessionStart = pkt.timestampMs - _elapsedSeconds.value * 1000L
                // Runs after the capacity test above, so a cue issued after the buffers fill is
                // never stamped.
                pendingCue?.let { cueTimestamps[it] = pkt.timestampMs; lastCueTime = pkt.timestampMs; pendingCue = null }
                centeredBuffer[i] = pkt.centered
                envelopeBuffer[i] = pkt.envelope
                timestampBuffer[i] = pkt.timestampMs

                // Update session peak
                if (pkt.envelope > sessionPeakEnvelope) sessionPeakEnvelope = pkt.envelope.toFloat()

                // Feed state machine
                val elapsedSec = ((pkt.timestampMs - sessionStart) / 1000).toInt()
                // The phase follows the packet clock, so it can briefly differ from the timer's
                // wall-clock _currentPhase around a boundary.
                val phase = ProtocolPhase.atSecond(elapsedSec)

                // The machine receives the time of the latest stamped cue, which the analysis also
                // gets through cueTimestamps.
                stateMachine?.processSample(
                    sampleIndex = i,
                    timestampMs = pkt.timestampMs,
                    envelope = pkt.envelope,
                    trigger = pkt.trigger,
                    currentPhase = phase,
                    cueTimeMs = lastCueTime
                )

                // The index grows only after the slot is written, so readers take count as the
                // number of filled slots.
                sampleIndex++
            }
        }
    }

    /**
     * Runs on Default until cancelled. It reads the buffers written by the stream job without
     * locking.
     */
    private fun startDisplayRefresh() {
        displayRefreshJob?.cancel()
        displayRefreshJob = viewModelScope.launch(Dispatchers.Default) {
            while (true) {
                kotlinx.coroutines.delay(33) // ~30fps
                // Reads the count once, so every index in this frame is checked against one value.
                val count = sampleIndex
                // Below 10 samples nothing is published, and the previous frame stays on screen.
                if (count < 10) continue

                // Build display window
                val windowStart = maxOf(0, count - DISPLAY_WINDOW_SAMPLES)
                // With 5000 samples, the window starts at 2000 with size 3000 and step 16, so the
                // points read indices 2000 to 4864. With 100 samples the step is 1 and points 100
                // to 179 stay 0 because of the idx < count test.
                val windowSize = count - windowStart
                val step = maxOf(1, windowSize / DISPLAY_POINTS)

                val centeredWin = FloatArray(DISPLAY_POINTS)
                val envelopeWin = FloatArray(DISPLAY_POINTS)
                for (p in 0 until DISPLAY_POINTS) {
                    val idx = windowStart + p * step
                    if (idx < count) {
                        centeredWin[p] = centeredBuffer[idx].toFloat()
                        envelopeWin[p] = envelopeBuffer[idx].toFloat()
                    }
                }

                val sm = stateMachine
                // With no state machine yet, the display shows a resting state.
                val activationState = sm?.state ?: ActivationState.RESTING

                _displayData.value = LiveKneeDisplayData(
                    centeredWindow = centeredWin,
                    envelopeWindow = envelopeWin,
                    sessionThreshold = sessionThreshold,
                    currentPhase = _currentPhase.value,
                    elapsedSeconds = _elapsedSeconds.value,
                    activationState = activationState
                )

                // Update metrics
                val recentEnv = envelopeBuffer[maxOf(0, count - 1)]
                // Divides the newest envelope by the session peak. 250 over a peak of 500 gives
                // about 0.5. The 0.001 guards against a zero divisor, and the result is clamped to
                // 0..1.
                val normalizedEnv = (recentEnv.toFloat() / (sessionPeakEnvelope + 0.001f)).coerceIn(0f, 1f)
                val eventCount = sm?.completedEvents?.size ?: 0
                _liveMetrics.value = LiveKneeMetrics(
                    relativeActivity = normalizedEnv,
                    activationCount = eventCount,
                    signalReliability = if (sampleIndex > 100) "Good" else "Checking…",
                    returnToRest = if (activationState == ActivationState.CONFIRMED_REST ||
                                           activationState == ActivationState.RESTING) "Returned"
                                        else "—",
                    muscleState = when (activationState) {
                        ActivationState.RESTING, ActivationState.CONFIRMED_REST -> "Resting"
                        ActivationState.ACTIVATION_RISING -> "Activation Rising"
                        ActivationState.ACTIVE -> "Active"
                        ActivationState.RELAXING -> "Returning to Rest"
                    },
                    cadenceMatch = getCadenceMatch()
                )
            }
        }
    }

    /**
     * Compares the mean duration of completed events in the current phase with that phase's cue
     * length. Slow phases use 3000 ms, quicker ones 1000 ms and other movement phases 2000 ms.
     */
    private fun getCadenceMatch(): String {
        val phase = _currentPhase.value
        if (!phase.isMovement) return "—"
        val events = stateMachine?.completedEvents ?: return "—"
        val phaseEvents = events.filter { it.phase == phase }
        // A label needs at least two events in this phase; otherwise a dash is shown.
        if (phaseEvents.size < 2) return "—"
        val avgDuration = phaseEvents.map { it.durationMs }.average()
        val cue = when (phase) {
            ProtocolPhase.SLOW_MOVEMENT -> 3000.0
            ProtocolPhase.QUICKER_MOVEMENT -> 1000.0
            else -> 2000.0
        }
        // A mean of 2400 ms in the slow phase gives 0.8, which is near the cue. A mean of 1800 ms
        // in the quicker phase gives 1.8, which is slower than the cue.
        val ratio = avgDuration / cue
        return when {
            ratio < 0.6 -> "Faster than Cue"
            ratio > 1.5 -> "Slower than Cue"
            else -> "Near Cue"
        }
    }

    // ── Protocol Timer ────────────────────────────────────────────────────
    private fun startProtocolTimer() {
        // Runs on viewModelScope's main dispatcher and ticks every 500 ms, so elapsed seconds and
        // phase changes lag by at most about half a second.
        timerJob?.cancel()
        timerJob = viewModelScope.launch {
            // A resume goes on from the seconds already elapsed, in the phase already cued.
            val resumedAt = _elapsedSeconds.value
            // Moves the start back by the elapsed seconds. lastPhase is preset on resume, so the
            // current phase's cue is not spoken again.
            val sessionStart = System.currentTimeMillis() - resumedAt * 1000L
            var lastPhase: ProtocolPhase? = if (resumedAt > 0) ProtocolPhase.atSecond(resumedAt) else null

            while (true) {
                val elapsed = ((System.currentTimeMillis() - sessionStart) / 1000).toInt()
                _elapsedSeconds.value = elapsed

                val phase = ProtocolPhase.atSecond(elapsed)
                _currentPhase.value = phase

                // Cues fire only on a phase change. The stream stamps the cue with the next
                // packet's time, so the analysis and state machine share the same cue time.
                if (phase != lastPhase) {
                    lastPhase = phase
                    // The cue is handed to the stream job, which stamps it on the next packet,
                    // even when no spoken text exists for this phase.
                    pendingCue = phase

                    // Speak NIA cue
                    val cue = ALL_NIA_CUES.firstOrNull { it.phase == phase }
                    val text = if (_selectedMode.value == KneeTestMode.EXTENSION) cue?.extensionText else cue?.flexionText
                    if (text != null) {
                        _currentNiaCue.value = text
                        speakNia(text, force = true)
                    }

                    // Adaptive prompts
                    adaptivePromptCheck(phase)
                }

                // The tick that reaches 60 s still handles its phase change before the session
                // ends.
                if (elapsed >= 60) {
                    onSessionComplete()
                    return@launch
                }

                kotlinx.coroutines.delay(500)
            }
        }
    }

    /**
     * Launched on viewModelScope rather than inside timerJob, so it still runs after a pause or
     * stop. Its prompt is unforced and can be dropped by the cooldown.
     */
    private fun adaptivePromptCheck(phase: ProtocolPhase) {
        viewModelScope.launch {
            kotlinx.coroutines.delay(5000) // check after 5s of phase
            val sm = stateMachine ?: return@launch
            val events = sm.completedEvents
            val phaseEvents = events.filter { it.phase == phase }

            if (phase.isMovement && phaseEvents.isEmpty()) {
                speakNia("Relative activity detected.")
            }
        }
    }

    /**
     * Called from inside timerJob, and stopAllJobs cancels that job too. Cancellation only takes
     * effect at a suspension point, so the rest of this function still runs, and the analysis runs
     * in a separate coroutine.
     */
    private fun onSessionComplete() {
        stopAllJobs()
        stopNia()
        _sessionState.value = KneeSessionState.COMPLETE

        // Forced, so the cooldown cannot drop this notice, which was set by the last phase cue.
        speakNia("Session complete. I am preparing your knee muscle-activity report.", force = true)

        viewModelScope.launch(Dispatchers.IO) {
            val engine = NeuroKneeAnalysisEngine()
            // With no state machine the analysis receives an empty event list.
            val events = stateMachine?.completedEvents ?: emptyList()

            // The analysis gets the whole buffers and reads only the first sampleCount entries.
            val result = engine.analyse(
                mode = _selectedMode.value,
                muscle = _selectedMuscle.value,
                side = _selectedSide.value,
                envelopeSamples = envelopeBuffer,
                centeredSamples = centeredBuffer,
                receivedTimestamps = timestampBuffer,
                sampleCount = sampleIndex,
                activationEvents = events,
                cueTimes = cueTimestamps,
                restingMedian = restingMedian,
                restingMAD = restingMAD,
                sessionThreshold = sessionThreshold
            )
            _sessionResult.value = result

            // Save to neuroknee history
            val entity = NeuroKneeSessionEntity(
                testMode = _selectedMode.value.name,
                muscle = _selectedMuscle.value.displayName,
                side = _selectedSide.value.name,
                sessionDurationMs = 60000L,
                signalReliability = result.signalReliabilityLabel,
                validActivationCount = result.validActivationCount,
                totalActiveMs = result.totalActiveMs,
                activeTimePercentage = result.activeTimePercentage,
                avgActivationDurationMs = result.avgActivationDurationMs,
                avgCueToActivationMs = result.avgCueToActivationMs ?: 0L,
                avgReturnToRestMs = result.avgReturnToRestMs ?: 0L,
                mostConsistentPhase = result.mostConsistentPhase,
                highestActivityPhase = result.highestActivityPhase,
                activationConsistencyPct = result.activationDurationConsistencyPct,
                peakEnvelopeVariability = result.peakEnvelopeVariabilityLabel,
                meanEnvelope = result.meanEnvelope,
                peakEnvelope = result.peakEnvelope,
                niaSummary = result.niaSummary,
                keyFindings = result.keyFindings.joinToString("|"),
                validRecordingMs = result.validRecordingMs,
                usablePercentage = result.usablePercentage
            )
            // The history row is stored before the universal report, whose date comes from this
            // entity's createdAt.
            sessionDao.insert(entity)

            // Save to Universal Report Center
            val reportTitle = "NeuroKnee AI — ${_selectedSide.value.name.lowercase().replaceFirstChar { c -> c.uppercase() }} ${_selectedMuscle.value.displayName}"
            // The title turns the side name into capitalised words: LEFT becomes "Left", followed
            // by the muscle's display name.
            val universalEntity = UniversalReportEntity(
                title = reportTitle,
                reportType = ReportType.NEUROKNEE,
                sourceTab = "NeuroKnee AI",
                patientId = "",
                patientName = "Unknown",
                selectedMuscle = _selectedMuscle.value.displayName,
                bodySide = _selectedSide.value.name,
                sessionProtocol = "60s Dynamic",
                sessionDateMillis = entity.createdAt,
                sessionDurationSeconds = 60,
                appVersion = "1.0",
                hardwareVersion = "Muscle BioAmp Patchy",
                connectionType = "TCP WiFi",
                signalReliability = result.signalReliabilityLabel,
                mainFindings = result.keyFindings.joinToString("\n"),
                structuredMetricsJson = "Activations:${result.validActivationCount}|ActivePct:${result.activeTimePercentage}",
                graphReferencesJson = "{}",
                pdfFileLocation = "",
                creationTimestamp = System.currentTimeMillis(),
                lastOpenedTimestamp = 0L,
                isFavourite = false,
                isArchived = false,
                niaSummary = result.niaSummary,
                hasNiaNarration = true,
                reportGenerationStatus = "PROCESSING",
                clinicianNotes = null
            )
            // The saved report's id is turned into an Int and published. The same id is then
            // passed to the notification.
            val reportId = universalReportRepository.saveReport(universalEntity).toInt()
            _savedReportId.value = reportId

            // Notifications
            coordinator.postReportReady(reportId, reportTitle)
        }
    }

    /**
     * Leaves the selected configuration and savedReportId as they are and goes back to a new
     * signal check. startSession will still create a new state machine.
     */
    fun repeatTest() {
        sampleIndex = 0
        stateMachine?.reset()
        cueTimestamps.clear()
        _sessionResult.value = null
        _elapsedSeconds.value = 0
        _sessionState.value = KneeSessionState.SIGNAL_CHECK
        runSignalCheck()
    }

    /**
     * The TextToSpeech engine holds on to the application context, so it is shut down here. Jobs
     * are also cancelled explicitly, along with viewModelScope's own cancellation.
     */
    override fun onCleared() {
        super.onCleared()
        stopAllJobs()
        tts?.stop(); tts?.shutdown()
    }
}
