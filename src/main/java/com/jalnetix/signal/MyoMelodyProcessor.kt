package com.jalnetix.signal

import com.jalnetix.connection.EmgDataPacket
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Translates raw EMG RMS amplitudes into Indian Carnatic swaras.
 */
class MyoMelodyProcessor {
    // Adjustable parameters
    var sensitivityFactor: Float = 1.0f // Default Medium
    var peakSessionEnvelope: Float = 100.0f // Threshold marker representing maximum RMS
    var restingBaseline: Float = 0.0f

    private val _currentSwara = MutableStateFlow("Rest")
    val currentSwara: StateFlow<String> = _currentSwara

    private val _currentFrequency = MutableStateFlow(0.0f)
    val currentFrequency: StateFlow<Float> = _currentFrequency

    private val _normalizedActivity = MutableStateFlow(0.0f)
    val normalizedActivity: StateFlow<Float> = _normalizedActivity

    // Swara names and their frequencies in Hz
    private val swaraMapping = listOf(
        "Sa" to 261.63f,
        "Re" to 293.66f,
        "Ga" to 329.63f,
        "Ma" to 349.23f,
        "Pa" to 392.00f,
        "Dha" to 440.00f,
        "Ni" to 493.88f,
        "Upper Sa" to 523.25f
    )

    fun setSensitivity(mode: String) {
        // Any unrecognised mode string falls back to the medium factor of 1.0.
        sensitivityFactor = when (mode) {
            "Low" -> 0.6f
            "High" -> 1.5f
            "Ultra-Sensitive" -> 2.5f
            else -> 1.0f
        }
    }

    /**
     * Calculate initial resting baseline based on calibration buffer.
     */
    fun calibrate(restingSamples: List<Int>) {
        if (restingSamples.isNotEmpty()) {
            restingBaseline = restingSamples.average().toFloat()
            // An empty sample list leaves both the baseline and the envelope unchanged.
            peakSessionEnvelope = restingBaseline + 50.0f // Guard scaling
        }
    }

    /**
     * Calculate musical tone based on contraction levels.
     */
    fun processPacket(packet: EmgDataPacket): Pair<String, Float> {
        val rms = packet.envelope
        
        // Dynamic peak threshold updating
        if (rms > peakSessionEnvelope) {
            // The peak only ever rises, and by just 5% of the gap each packet, so one spike cannot
            // stretch the scale. For example, a peak of 100 with rms 200 becomes 105.
            peakSessionEnvelope = peakSessionEnvelope * 0.95f + rms * 0.05f
        }

        // Normalize against dynamic scales
        val range = (peakSessionEnvelope - restingBaseline).coerceAtLeast(10.0f)
        var normalized = (rms - restingBaseline) / range
        normalized *= sensitivityFactor
        // Sensitivity scaling is applied before clamping, so high modes saturate at 1.0 sooner.
        normalized = normalized.coerceIn(0.0f, 1.0f)

        _normalizedActivity.value = normalized

        val swara: String
        val freq: Float

        // Rest check
        if (packet.trigger == 0 || normalized < 0.08f) {
            swara = "Rest"
            freq = 0.0f
        } else {
            // Map to swara indexes 0..7
            val index = ((normalized - 0.08f) / 0.92f * 7.99f).toInt().coerceIn(0, 7)
            swara = swaraMapping[index].first
            freq = swaraMapping[index].second
        }

        _currentSwara.value = swara
        _currentFrequency.value = freq

        return Pair(swara, freq)
    }

}
