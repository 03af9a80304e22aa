package com.jalnetix.signal

/**
 * Muscle state as the activation detector sees it, from rest through an activation and back.
 */
enum class ActivationState {
    RESTING,
    ACTIVATION_RISING,
    ACTIVE,
    RELAXING,
    CONFIRMED_REST
}

/**
 * One completed activation: from its first active sample to the first quiet sample after it.
 * phase is the protocol phase at its start, or null outside a protocol.
 */
data class ActivationEvent(
    val startIndex: Long,
    val startTimeMs: Long,
    val endTimeMs: Long,
    val durationMs: Long,
    val peakEnvelope: Int,
    val phase: ProtocolPhase? = null,
    val cueTimeMs: Long? = null
)

/**
 * Activation detector over the envelope and the device trigger. A sample counts as active when
 * the trigger is 1 or the envelope reaches envelopeThreshold; an onset becomes ACTIVE once the
 * envelope reaches rmsOnThreshold, and ends when the trigger is 0 and the envelope is below
 * rmsOffThreshold on two samples in a row (RELAXING, then CONFIRMED_REST).
 */
class ActivationStateMachine(
    private val rmsOnThreshold: Int = 75,
    private val rmsOffThreshold: Int = 100,
    private val envelopeThreshold: Int = 125
) {
    var state: ActivationState = ActivationState.RESTING
        private set

    private val events = mutableListOf<ActivationEvent>()
    /**
     * Returns the internal list itself, not a copy, so it changes as samples arrive.
     */
    val completedEvents: List<ActivationEvent> get() = events

    private var startIndex = 0L
    private var startTimeMs = 0L
    private var endTimeMs = 0L
    private var peak = 0
    private var startPhase: ProtocolPhase? = null
    private var startCue: Long? = null

    /**
     * Widens the index to Long and shares the same state.
     */
    fun processSample(
        sampleIndex: Int,
        timestampMs: Long,
        envelope: Int,
        trigger: Int,
        currentPhase: ProtocolPhase? = null,
        cueTimeMs: Long? = null
    ) = processSample(sampleIndex.toLong(), timestampMs, envelope, trigger, currentPhase, cueTimeMs)

    fun processSample(
        sampleIndex: Long,
        timestampMs: Long,
        envelope: Int,
        trigger: Int,
        currentPhase: ProtocolPhase? = null,
        cueTimeMs: Long? = null
    ) {
        // With the defaults, trigger 0 and envelope 100 to 124 is neither active nor quiet, so the
        // state holds.
        val active = trigger == 1 || envelope >= envelopeThreshold
        val quiet = trigger == 0 && envelope < rmsOffThreshold
        when (state) {
            ActivationState.RESTING, ActivationState.CONFIRMED_REST -> if (active) {
                state = ActivationState.ACTIVATION_RISING
                startIndex = sampleIndex
                startTimeMs = timestampMs
                peak = envelope
                startPhase = currentPhase
                startCue = cueTimeMs
                // An onset that already reaches rmsOnThreshold goes straight to ACTIVE in the same
                // sample.
                if (envelope >= rmsOnThreshold) state = ActivationState.ACTIVE
            }
            ActivationState.ACTIVATION_RISING -> when {
                active && envelope >= rmsOnThreshold -> state = ActivationState.ACTIVE
                // A rise that goes quiet before reaching ACTIVE records no event.
                quiet -> state = ActivationState.RESTING
            }
            ActivationState.ACTIVE -> if (quiet) {
                state = ActivationState.RELAXING
                // End time is the first quiet sample; if activity returns during RELAXING, the
                // next quiet sample sets it again.
                endTimeMs = timestampMs
            }
            ActivationState.RELAXING -> when {
                active -> state = ActivationState.ACTIVE
                quiet -> {
                    // e.g. start 1000 ms and first quiet 1600 ms give durationMs 600.
                    events.add(ActivationEvent(startIndex, startTimeMs, endTimeMs, endTimeMs - startTimeMs, peak, startPhase, startCue))
                    state = ActivationState.CONFIRMED_REST
                }
            }
        }
        // Peak covers every sample from onset until rest, the relaxing ones included.
        if (state != ActivationState.RESTING && state != ActivationState.CONFIRMED_REST) peak = maxOf(peak, envelope)
    }

    /**
     * The onset fields are not cleared; the next onset overwrites them.
     */
    fun reset() {
        state = ActivationState.RESTING
        events.clear()
    }
}
