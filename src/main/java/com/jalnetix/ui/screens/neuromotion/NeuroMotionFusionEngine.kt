/*
 * Turns a stream of EMG packets into live session state and spoken coaching. Packets collected by
 * startTcpConnection go to processPacket, which does nothing until startSession turns recording
 * on. While recording, it speaks timed encouragement, ends the session after sessionDurationSec,
 * and keeps the newest samples in emgBuffer. From those samples it updates burst and peak metrics,
 * a throttled chart series, and coaching that combines the latest activation with the hand phase
 * pushed in through updateVisionPhase. Callers also add repetition and micro-movement counts to
 * the same liveMetrics flow.
 */
package com.jalnetix.ui.screens.neuromotion

import com.jalnetix.connection.EmgDataPacket
import com.jalnetix.connection.TcpSocketManager
import java.net.Socket
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Orchestrates the real-time pipeline between the EMG data stream,
 * multi-modal feedback coaching, and session recording.
 */
class NeuroMotionFusionEngine(
    private val tcpSocketManager: TcpSocketManager,
    private val calibrationManager: CalibrationManager,
    private val audioCoachManager: AudioCoachManager,
    private val onSessionTimeUp: () -> Unit // Invoked when the session time runs out
) {
    /**
     * Only the exact string "Connected" lets packets through the collector in startTcpConnection,
     * so any other value silently drops packets.
     */
    private val _connectionStatus = MutableStateFlow("Disconnected")
    val connectionStatus: StateFlow<String> = _connectionStatus.asStateFlow()

    private var socket: Socket? = null
    
    /**
     * Holds every fifth sample of emgBuffer as (activation, trigger), so a full 2500-sample buffer
     * gives at most 500 chart points.
     */
    private val _liveEmgData = MutableStateFlow<List<Pair<Float, Int>>>(emptyList()) // Stores (activation, trigger)
    val liveEmgData: StateFlow<List<Pair<Float, Int>>> = _liveEmgData.asStateFlow()

    private val _liveMetrics = MutableStateFlow(FusionMetrics())
    val liveMetrics: StateFlow<FusionMetrics> = _liveMetrics.asStateFlow()

    /**
     * Capped at 2500 samples by processPacket; with the synthetic 2 ms spacing that covers 5
     * seconds of timestamps.
     */
    private val emgBuffer = ConcurrentLinkedQueue<EmgSample>()
    
    // Session Timing
    private var sessionStartMs: Long = 0
    /**
     * Drives the encouragement cutoff, the timeout in processPacket and the time-up check in
     * stopSession; the spoken texts say 60 on their own.
     */
    private val sessionDurationSec = 60
    // Volatile, and set after sessionStartMs, so a packet seen as recording reads the new start.
    @Volatile private var isRecording = false
    /**
     * Counts samples since startSession and alone sets each sample's timestamp, whatever the
     * arrival time.
     */
    private var sampleIndex: Long = 0

    // Graph redraw tracking
    private var lastGraphUpdate: Long = 0

    // Multi-modal feedback state tracking
    private var lastMultimodalFeedbackTime = 0L
    /**
     * Stays OPEN_PALM until updateVisionPhase is called, so coaching starts with the open-palm
     * rules.
     */
    private var currentVisionPhase = HandPhase.OPEN_PALM
    /**
     * Baseline for activationDiff, taken at the last evaluation that got past the cooldown and
     * empty-buffer checks.
     */
    private var previousActivationForFeedback = 0f

    // Encouragement triggers
    private var nextEncouragementSec = 10
    /**
     * Remembers whether the last 0/1 trigger was 1, so a burst is counted once on its rising edge.
     */
    private var isCurrentlyBursting = false

    fun startTcpConnection(scope: CoroutineScope, source: Flow<EmgDataPacket> = tcpSocketManager.dataStream) {
        // The status is set to connected before anything arrives, and collection runs on the IO
        // dispatcher until the scope is cancelled. The source is the device stream, or the
        // simulated one in demo mode.
        scope.launch(Dispatchers.IO) {
            _connectionStatus.value = "Connected"

            // The collector stays alive while the status is not "Connected"; packets are dropped
            // rather than queued.
            source.collect { packet ->
                if (_connectionStatus.value == "Connected") {
                    processPacket(packet)
                }
            }
        }
    }

    /**
     * Only flips the status string; the collector keeps running and discarding packets until its
     * scope is cancelled.
     */
    fun disconnect() {
        _connectionStatus.value = "Disconnected"
    }

    /**
     * Steps run in a fixed order: recording check, encouragement, timeout, buffering, burst and
     * peak metrics, chart, coaching; coaching reads the sample just buffered.
     */
    private fun processPacket(packet: EmgDataPacket) {
        val raw = packet.raw
        val centered = packet.centered
        val envelope = packet.envelope
        val trigger = packet.trigger

        if (!isRecording) return

        val currentTime = System.currentTimeMillis()
        // Integer division rounds down, e.g. 10999 ms elapsed gives 10.
        val elapsedSecs = ((currentTime - sessionStartMs) / 1000).toInt()

        // Encouragement
        if (elapsedSecs >= nextEncouragementSec && nextEncouragementSec < sessionDurationSec) {
            // nextEncouragementSec takes 10, 15, …, 55; 55 matches no branch, so the empty phrase
            // is skipped and nothing is said at 55 s.
            val phrase = when(nextEncouragementSec) {
                10 -> "10 seconds in! Great start, keep going!"
                15 -> "15 seconds. Hold that focus!"
                20 -> "20 seconds! You're doing amazing, stay strong."
                25 -> "Almost halfway there. Excellent control!"
                30 -> "30 seconds, halfway! Keep pushing, don't stop!"
                35 -> "35 seconds! You've got this, stay with it."
                40 -> "40 seconds! This is where the magic happens."
                45 -> "45 seconds! Keep breathing, stay powerful."
                50 -> "50 seconds! Only ten left. You are incredibly powerful!"
                else -> ""
            }
            if (phrase.isNotEmpty()) {
                audioCoachManager.speak(phrase, highPriority = true)
            }
            
            // Steps five seconds per call, at most once per packet; after 55 it reaches 60 and the
            // `< sessionDurationSec` guard ends encouragement.
            nextEncouragementSec = if (nextEncouragementSec == 10) 15 else nextEncouragementSec + 5
        }

        // End session if time exceeded
        if (currentTime - sessionStartMs > sessionDurationSec * 1000) {
            // Runs once elapsed time passes 60000 ms; stopSession then finds at least 60000 ms
            // gone and speaks the time-up text. The return keeps this packet out of the buffer.
            stopSession()
            onSessionTimeUp()
            return
        }

        // Sample 0 gets sessionStartMs; sample 500 gets sessionStartMs + 1000.
        val timeMs = sessionStartMs + (sampleIndex * 2) // Synthetic timestamp, 2 ms per sample
        val sample = EmgSample(
            timestampMs = timeMs,
            raw = raw,
            centered = centered,
            envelope = envelope,
            trigger = trigger
        )
        emgBuffer.add(sample)
        sampleIndex++

        if (emgBuffer.size > 2500) {
            // Adding first and then dropping the oldest once size exceeds 2500 keeps the buffer at
            // 2500 after each packet.
            emgBuffer.poll()
        }

        // --- Individual EMG Metrics ---
        val normalizedAct = if (calibrationManager.result != null) {
            // Without a calibration result the raw envelope is used as is, so the coaching
            // thresholds then compare against raw envelope values.
            calibrationManager.getNormalizedActivation(envelope)
        } else {
            envelope.toFloat()
        }

        // Burst tracker
        if (trigger == 1 && !isCurrentlyBursting) {
            // Counts only a 0→1 edge, or a 1 seen first after startSession; trigger values other
            // than 0 and 1 neither count nor reset the flag.
            isCurrentlyBursting = true
            _liveMetrics.value = _liveMetrics.value.copy(
                totalMuscleBursts = _liveMetrics.value.totalMuscleBursts + 1
            )
        } else if (trigger == 0) {
            isCurrentlyBursting = false
        }

        // Peak tracker
        if (normalizedAct > _liveMetrics.value.peakActivation) {
            // Peak only grows within a session; startSession resets it through a fresh
            // FusionMetrics.
            _liveMetrics.value = _liveMetrics.value.copy(peakActivation = normalizedAct)
        }

        updateLiveGraph()
        
        // --- Multi-modal Fusion Coaching ---
        evaluateMultimodalState()
    }

    /**
     * Updates the currently active hand phase from the vision classifier.
     */
    fun updateVisionPhase(phase: HandPhase) {
        // Read on the next coaching evaluation; the phase change alone triggers no speech.
        currentVisionPhase = phase
    }

    /**
     * Combines the detected hand phase (vision) with EMG signal features
     * to provide targeted voice coaching feedback.
     */
    private fun evaluateMultimodalState() {
        val now = System.currentTimeMillis()
        // The 1500 ms cooldown starts only when a phrase is spoken, so silent evaluations run on
        // every packet.
        if (now - lastMultimodalFeedbackTime < 1500) return // cooldown

        if (emgBuffer.isEmpty()) return

        // The newest buffered sample is the one processPacket just added, so this activation
        // equals the one computed there.
        val latest = emgBuffer.last()
        val normalizedAct = if (calibrationManager.result != null) {
            calibrationManager.getNormalizedActivation(latest.envelope)
        } else {
            latest.envelope.toFloat()
        }

        // Value compare with previous evaluation point
        val activationDiff = normalizedAct - previousActivationForFeedback
        var feedbackTriggered = false

        // Only the hand phase picks the rule set; phases without a branch give no feedback but
        // still update the baseline.
        when (currentVisionPhase) {
            HandPhase.CLOSED_FIST -> {
                // Vision detects a closed fist
                if (normalizedAct < 20f) {
                    // Vision says closed, but EMG is quiet
                    audioCoachManager.speak(
                        listOf(
                            "Make a tighter fist! The muscle is completely quiet.",
                            "I don't see muscle activity. Squeeze harder!"
                        ).random()
                    )
                    // Below 20 means quiet; 20–50 is judged by trend; above 70 is strong. Between
                    // 50 and 70 nothing is said and no cooldown starts.
                    feedbackTriggered = true
                } else if (normalizedAct in 20f..50f) {
                    // Contraction present but weak - check the trend
                    if (activationDiff > 5f) {
                        audioCoachManager.speak(
                            listOf(
                                "That's it, I see the spike, squeeze harder!",
                                "Good push, keep increasing tension!"
                            ).random()
                        )
                        feedbackTriggered = true
                    } else if (activationDiff < -5f) {
                        // Signal is dropping
                        audioCoachManager.speak(
                            listOf(
                                "Don't let go, you are losing the contraction.",
                                "Keep the tension steady, don't relax yet!",
                                "Hold that fist tight, don't let the signal drop!"
                            ).random()
                        )
                        feedbackTriggered = true
                    } else {
                        audioCoachManager.speak(
                            listOf(
                                "Keep squeezing, build that muscle tension.",
                                "Maintain that effort, doing great.",
                                "I can see the signal, keep that grip solid."
                            ).random()
                        )
                        feedbackTriggered = true
                    }
                } else if (normalizedAct > 70f) {
                    audioCoachManager.speak(
                        listOf(
                            "Perfect strong contraction, hold it there!",
                            "Excellent power, keep holding!",
                            "Fantastic, that's a brilliant muscle burst!"
                        ).random()
                    )
                    feedbackTriggered = true
                }
            }

            HandPhase.OPEN_PALM -> {
                // Vision detects open palm
                if (normalizedAct > 40f) {
                    // Muscle is still contracted but hand is open!
                    audioCoachManager.speak(
                        listOf(
                            "Your hand is open but your muscle is still tense. Try to relax completely.",
                            "Let go of the tension. Your hand is open now."
                        ).random()
                    )
                    // Above 40 with an open hand is treated as residual tension and checked before
                    // the relaxed case.
                    feedbackTriggered = true
                } else if (normalizedAct < 10f) {
                    // When this 30% roll fails, no cooldown starts, so the roll repeats on the
                    // next packet.
                    if (Math.random() < 0.3) {
                        audioCoachManager.speak(
                            listOf(
                                "Excellent, fully relaxed.",
                                "Perfectly calm muscle state."
                            ).random()
                        )
                        feedbackTriggered = true
                    }
                } else if (activationDiff > 5f) {
                    audioCoachManager.speak(
                        listOf(
                            "Watch out, muscle is twitching even though your hand is open.",
                            "Keep it steady and relaxed."
                        ).random()
                    )
                    feedbackTriggered = true
                }
            }

            HandPhase.TRANSITIONING -> {
                // A jump of more than 10 is checked before the level, so a sharp rise gets the
                // response phrase even above 60.
                if (activationDiff > 10f) {
                    audioCoachManager.speak(
                        listOf(
                            "Good quick response as you move.",
                            "Nice sharp muscle engagement."
                        ).random()
                    )
                    feedbackTriggered = true
                } else if (normalizedAct > 60f) {
                    audioCoachManager.speak(
                        listOf(
                            "Strong burst during movement.",
                            "Very solid transition phase!"
                        ).random()
                    )
                    feedbackTriggered = true
                }
            }
            else -> {}
        }

        // Updated whether or not a phrase was spoken; while nothing is spoken, the diff therefore
        // compares consecutive packets.
        previousActivationForFeedback = normalizedAct
        if (feedbackTriggered) {
            lastMultimodalFeedbackTime = now
        }
    }

    private fun updateLiveGraph() {
        val now = System.currentTimeMillis()
        // Limit graph updates to 30Hz to optimize UI performance
        if (now - lastGraphUpdate > 33) {
            lastGraphUpdate = now
            val bufferSnap = emgBuffer.toList()
            // Uses the same calibration choice as the metrics, so chart values match the coaching
            // scale.
            val chartData = if (calibrationManager.result != null) {
                bufferSnap.map { sample ->
                    Pair(calibrationManager.getNormalizedActivation(sample.envelope), sample.trigger)
                }
            } else {
                bufferSnap.map { sample -> Pair(sample.envelope.toFloat(), sample.trigger) }
            }
            
            // Downsample to avoid extreme overdraw
            _liveEmgData.value = chartData.filterIndexed { index, _ -> index % 5 == 0 }
        }
    }

    fun startSession() {
        // The start time is written before isRecording so a packet that sees recording on uses the
        // new start.
        sessionStartMs = System.currentTimeMillis()
        isRecording = true
        sampleIndex = 0
        isCurrentlyBursting = false
        nextEncouragementSec = 10
        // Clearing here drops the last session's samples; the chart keeps old data until the next
        // throttled update.
        emgBuffer.clear()
        _liveMetrics.value = FusionMetrics()
        audioCoachManager.speak("Session started. 60 seconds remaining.", highPriority = true)
    }

    /**
     * The isRecording guard makes repeated calls, such as a manual stop after the timeout, speak
     * only once.
     */
    fun stopSession() {
        if (!isRecording) return
        isRecording = false
        // Time is up only when the full session has passed; an earlier stop says so.
        val timeUp = System.currentTimeMillis() - sessionStartMs >= sessionDurationSec * 1000
        audioCoachManager.speak(if (timeUp) "60 seconds! Time is up! You are incredibly powerful and did a great job. Analyzing your session now." else "Session stopped. Analyzing your session now.", highPriority = true)
    }

    /**
     * Records a completed hand contraction attempt.
     */
    fun registerHandContraction(result: ReWritingResult) {
        // Not gated by isRecording, so counts can accumulate outside a session until startSession
        // resets the metrics.
        val current = _liveMetrics.value
        // Every call adds an attempt; only valid results add a repetition, and tremors from every
        // result are summed.
        val newValid = current.validRepetitions + if (result.isValid) 1 else 0
        val newTotalAtt = current.totalAttempts + 1
        val newTremors = current.totalTremorsDetected + result.tremorsDetected

        _liveMetrics.value = current.copy(
            validRepetitions = newValid,
            totalAttempts = newTotalAtt,
            totalTremorsDetected = newTremors
        )
        audioCoachManager.speak("Full contraction logged.")
    }

    /**
     * Records a detected micro-movement.
     */
    fun registerMicroMovement() {
        // Counts calls only; like contractions, these accumulate outside a session until
        // startSession resets them.
        val current = _liveMetrics.value
        _liveMetrics.value = current.copy(
            totalMicroMovements = current.totalMicroMovements + 1
        )
    }
}
