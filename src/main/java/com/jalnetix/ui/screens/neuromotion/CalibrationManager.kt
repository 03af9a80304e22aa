/*
 * Collects resting and then effort envelope samples and turns them into a CalibrationResult that
 * scales later readings. Call startRestPhase, which clears old samples and result, then feed rest
 * samples, call startEffortPhase, feed effort samples, and call completeCalibration. Samples added
 * outside their phase are dropped. Until a result exists, getNormalizedActivation returns 0.
 */
package com.jalnetix.ui.screens.neuromotion

class CalibrationManager {
    var currentPhase = CalibrationPhase.NOT_STARTED
        private set
    
    private val restEnvelopes = mutableListOf<Int>()
    private val effortEnvelopes = mutableListOf<Int>()
    
    var result: CalibrationResult? = null
        private set

    fun startRestPhase() {
        currentPhase = CalibrationPhase.REST
        restEnvelopes.clear()
        effortEnvelopes.clear()
        result = null
    }

    fun addRestSample(envelope: Int) {
        if (currentPhase == CalibrationPhase.REST) {
            restEnvelopes.add(envelope)
        }
    }

    fun startEffortPhase() {
        currentPhase = CalibrationPhase.EFFORT
    }

    fun addEffortSample(envelope: Int) {
        if (currentPhase == CalibrationPhase.EFFORT) {
            effortEnvelopes.add(envelope)
        }
    }

    /**
     * If either list is empty, the phase becomes FAILED and result is left unchanged.
     */
    fun completeCalibration(): CalibrationResult? {
        if (restEnvelopes.isEmpty() || effortEnvelopes.isEmpty()) {
            currentPhase = CalibrationPhase.FAILED
            return null
        }

        // 1. Resting Baseline (median of resting samples)
        restEnvelopes.sort()
        // The list was just sorted in place, so this picks the upper-middle value: for [10, 20,
        // 30, 40], index 2 gives 30.
        val median = restEnvelopes[restEnvelopes.size / 2].toFloat()
        
        // 2. Noise Band (95th percentile of resting)
        val p95Index = (restEnvelopes.size * 0.95).toInt().coerceIn(0, restEnvelopes.size - 1)
        val noiseBand = restEnvelopes[p95Index] - median
        
        // 3. Effort Analysis
        val maxEffort = effortEnvelopes.maxOrNull()?.toFloat() ?: 0f
        val avgEffort = effortEnvelopes.average().toFloat()
        
        // 4. Reliability Check
        val isReliable = noiseBand < 50f

        // A noisy rest still stores and returns a result, but with isReliable false and phase
        // FAILED.
        if (isReliable) {
            currentPhase = CalibrationPhase.COMPLETED
        } else {
            currentPhase = CalibrationPhase.FAILED
        }
        
        result = CalibrationResult(
            restingBaseline = median,
            restingNoiseBand = noiseBand,
            personalActivityThreshold = median + (2 * noiseBand) + 10f, // threshold above noise
            comfortableActivationReference = avgEffort,
            sessionNormalizationScale = maxEffort - median,
            isReliable = isReliable
        )
        
        return result
    }
    
    fun getNormalizedActivation(rawEnvelope: Int): Float {
        val res = result ?: return 0f
        if (res.sessionNormalizationScale <= 0) return 0f
        // Readings below baseline clamp to 0; with baseline 100 and scale 400, a raw value of 300
        // gives 50, and anything above peak effort exceeds 100.
        val activation = (rawEnvelope - res.restingBaseline).coerceAtLeast(0f)
        return (activation / res.sessionNormalizationScale * 100f) // normalized 0-100+
    }
}
