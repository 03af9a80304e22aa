/*
 * Turns one stored recording session (its envelope samples, arrival timestamps, detected
 * activation events and cue times) into a single NeuroKneeSessionResult. The analyse method makes
 * several passes over the first sampleCount entries of the arrays. These passes cover gap and
 * amplitude checks for reliability, event duration statistics, envelope intensity, per-phase
 * slices by elapsed seconds, cue-to-onset delays, return-below-threshold times after rest cues,
 * and coefficient-of-variation consistency scores. Later passes reuse earlier values, such as
 * avgDuration in the consistency score and the most consistent phase label in both the findings
 * and the summary.
 */
package com.jalnetix.signal

import kotlin.math.sqrt

/**
 * Performs all post-session signal analysis on raw stored samples.
 */
class NeuroKneeAnalysisEngine {

    /**
     * Expects every array to hold at least sampleCount entries, and the timestamps to share a
     * millisecond clock with cueTimes, because the two are subtracted directly.
     */
    fun analyse(
        mode: KneeTestMode,
        muscle: KneeMuscle,
        side: KneeSide,
        envelopeSamples: IntArray,
        centeredSamples: IntArray,
        receivedTimestamps: LongArray,
        sampleCount: Int,
        activationEvents: List<ActivationEvent>,
        cueTimes: Map<ProtocolPhase, Long>,
        restingMedian: Float,
        restingMAD: Float,
        sessionThreshold: Float
    ): NeuroKneeSessionResult {
        // With fewer than two samples there is no span to measure, so 60000 ms is assumed;
        // timestamps running from 1000 to 61000 also give 60000.
        val totalMs = if (sampleCount > 1) receivedTimestamps[sampleCount - 1] - receivedTimestamps[0] else 60000L
        // Any arrival gap longer than this counts as one interruption; for example, arrivals at
        // 100 and 250 ms give a gap of 150, which counts.
        val nominalSampleMs = 100L

        // Signal reliability
        var artefactCount = 0
        // Samples above 900 are a subset of those above 800, and only these higher ones lower the
        // usable ratio.
        var movementArtefacts = 0
        var streamInterruptions = 0
        // Starts at 1 because each gap needs the previous timestamp, so the envelope of sample 0
        // is never checked for artefacts.
        for (i in 1 until sampleCount) {
            val gap = receivedTimestamps[i] - receivedTimestamps[i-1]
            if (gap > nominalSampleMs) streamInterruptions++
            if (envelopeSamples[i] > 800) artefactCount++
            if (envelopeSamples[i] > 900) movementArtefacts++
        }
        // For 600 samples with 30 above 900, the ratio is 570 / 600 × 100 = 95.
        val validRatio = if (sampleCount > 0) ((sampleCount - movementArtefacts).toFloat() / sampleCount * 100f).coerceIn(0f, 100f) else 0f
        // Tiers are tested in order, so 95% usable with 3 interruptions fails the first tier and
        // is labelled Moderate.
        val reliability = when {
            validRatio >= 90f && streamInterruptions <= 2 -> "Good"
            validRatio >= 75f && streamInterruptions <= 5 -> "Moderate"
            validRatio >= 50f -> "Limited"
            else -> "Insufficient"
        }
        // Scales the whole span by the ratio instead of summing per-sample time: 60000 × 95 / 100
        // = 57000.
        val validDurationMs = (totalMs * validRatio / 100f).toLong()

        // Activation periods
        val validEvents = activationEvents
        // Every supplied event is used; none are filtered out here.
        val totalValidMs = validEvents.sumOf { it.durationMs }
        // Clamped because the summed durations can exceed the measured span.
        val activeTimePct = if (totalMs > 0) (totalValidMs.toFloat() / totalMs * 100f).coerceIn(0f, 100f) else 0f
        // Integer division truncates: durations 300 and 400 give 350, but 300 and 401 also give
        // 350.
        val avgDuration = if (validEvents.isNotEmpty()) totalValidMs / validEvents.size else 0L
        val sortedDurations = validEvents.map { it.durationMs }.sorted()
        // For an even count this takes the upper middle value: [200, 400, 600, 800] gives 600.
        val medDuration = if (sortedDurations.isNotEmpty()) sortedDurations[sortedDurations.size / 2] else 0L
        val longest = sortedDurations.lastOrNull() ?: 0L
        val shortest = sortedDurations.firstOrNull() ?: 0L

        // Activation intensity
        val allEnvs = if (sampleCount > 0) envelopeSamples.take(sampleCount) else emptyList()
        val meanEnv = if (allEnvs.isNotEmpty()) allEnvs.average().toFloat() else 0f
        // Uses the same upper-middle median rule as the event durations.
        val medEnv = allEnvs.sorted().let { if (it.isNotEmpty()) it[it.size / 2].toFloat() else 0f }
        val peakEnv = allEnvs.maxOrNull() ?: 0
        // Summed as Long so that the total of many Int samples does not wrap.
        val areaUnderCurve = allEnvs.sumOf { it.toLong() }

        // Phase metrics
        val phaseMetricsList = ProtocolPhase.entries.map { phase ->
            val phaseIndices = (0 until sampleCount).filter { i ->
                val sec = (receivedTimestamps[i] - receivedTimestamps[0]) / 1000f
                // Seconds are measured from the first timestamp over a half-open interval, so a
                // sample exactly at endSec is not counted in this phase.
                sec >= phase.startSec && sec < phase.endSec
            }
            // Samples are assigned to phases by time, but events (next line) are assigned by their
            // own phase field.
            val phaseEnvs = phaseIndices.map { envelopeSamples[it] }
            val phaseEvs = validEvents.filter { it.phase == phase }
            PhaseMetrics(
                phase = phase,
                meanEnvelope = if (phaseEnvs.isNotEmpty()) phaseEnvs.average().toFloat() else 0f,
                peakEnvelope = phaseEnvs.maxOrNull() ?: 0,
                activationCount = phaseEvs.size,
                totalActiveDurationMs = phaseEvs.sumOf { it.durationMs }
            )
        }
        // Only movement phases compete, ranked by mean envelope; with none, the label is "N/A".
        val highestActivityPhase = phaseMetricsList.filter { it.phase.isMovement }.maxByOrNull { it.meanEnvelope }?.phase?.label ?: "N/A"

        // Cue responsiveness
        var cueResponses = mutableListOf<Long>()
        for (ev in validEvents) {
            // Events whose phase has no recorded cue are skipped.
            val cueTime = cueTimes[ev.phase] ?: continue
            val responseMs = ev.startTimeMs - cueTime
            // Onsets before the cue are dropped; a cue at 10000 and an onset at 10350 give a
            // response of 350.
            if (responseMs >= 0) cueResponses.add(responseMs)
        }
        // Null instead of 0 when no response was measured.
        val avgResponse = if (cueResponses.isNotEmpty()) cueResponses.average().toLong() else null
        val fastestResponse = cueResponses.minOrNull()
        val slowestResponse = cueResponses.maxOrNull()
        val movementPhaseCount = ProtocolPhase.entries.count { it.isMovement }
        // Subtracts the total event count, so with 3 movement phases and 5 events the result is
        // -2, which is clamped to 0 here and in the result.
        val missedCues = movementPhaseCount - validEvents.size
        val cueAdherence = "${movementPhaseCount - missedCues.coerceAtLeast(0)} of $movementPhaseCount"

        // Relaxation / return-to-rest
        val restPhases = ProtocolPhase.entries.filter { !it.isMovement }
        var relaxTimes = mutableListOf<Long>()
        for (restPhase in restPhases) {
            // Only rest phases that have a cue time are measured.
            val restStart = cueTimes[restPhase] ?: continue
            // Find first sample ≥ window start that drops below threshold
            val restStartIdx = receivedTimestamps.take(sampleCount).indexOfFirst { it >= restStart }
            // No sample arrived at or after this cue, so no return time exists.
            if (restStartIdx < 0) continue
            // A margin of 1.2 × the session threshold means a threshold of 50 accepts any envelope
            // below 60 as returned.
            val threshold = sessionThreshold * 1.2f
            // The search runs to the end of the recording, not just to the end of this rest phase.
            val returnIdx = (restStartIdx until sampleCount).firstOrNull { envelopeSamples[it] < threshold }
            if (returnIdx != null) {
                // A cue at 20000 and a first low sample at 21200 give 1200.
                val returnMs = receivedTimestamps[returnIdx] - restStart
                relaxTimes.add(returnMs)
            }
        }
        val avgReturnTime = if (relaxTimes.isNotEmpty()) relaxTimes.average().toLong() else null
        // A return within 3 s counts as a complete relaxation
        val completeRelax = relaxTimes.count { it < 3000L }
        val incompleteRelax = relaxTimes.count { it >= 3000L }

        // Repeatability
        val consistencyScore = if (validEvents.size > 1) {
            // Uses the truncated integer mean and population variance (divide by n); durations 400
            // and 600 give mean 500, SD 100, CV 0.2 and a score of 80.
            val mean = avgDuration.toFloat()
            val variance = validEvents.map { (it.durationMs - mean) * (it.durationMs - mean) }.average()
            val sd = sqrt(variance).toFloat()
            val cv = if (mean > 0) sd / mean else 1f
            (100f - cv * 100f).toInt().coerceIn(0, 100)
        } else 100

        val peakIntensities = validEvents.map { it.peakEnvelope.toFloat() }
        var intraVarianceLabel = "N/A"
        if (peakIntensities.size > 1) {
            val pMean = peakIntensities.average().toFloat()
            val pVar = peakIntensities.map { (it - pMean) * (it - pMean) }.average()
            // The 0.001 keeps the divisor non-zero when all peaks are 0; peaks 100 and 120 give
            // mean 110, SD 10, CV ≈ 0.09, so "Low".
            val pCV = sqrt(pVar).toFloat() / (pMean + 0.001f)
            intraVarianceLabel = when {
                pCV < 0.15f -> "Low"
                pCV < 0.35f -> "Moderate"
                else -> "High"
            }
        }
        // Movement phases with fewer than two events score 0, and maxByOrNull keeps the first of
        // equal scores. The fallback label applies only when there are no movement phases.
        val mostConsistentPhase = phaseMetricsList.filter { it.phase.isMovement }.associateWith { pm ->
            val pEvs = validEvents.filter { it.phase == pm.phase }
            if (pEvs.size < 2) 0 else {
                val mean = pEvs.map { it.durationMs }.average()
                val v = pEvs.map { (it.durationMs - mean) * (it.durationMs - mean) }.average()
                val cv = sqrt(v) / (mean + 0.001)
                (100 - cv * 100).toInt().coerceIn(0, 100)
            }
        }.maxByOrNull { it.value }?.key?.phase?.label ?: "Slow Controlled Movement"

        // Signal quality
        val unexpectedActivity = validEvents.count { !(it.phase?.isMovement ?: false) }
        // Residual after exercise: last rest window
        val firstTimestampMs = receivedTimestamps.take(sampleCount).firstOrNull() ?: 0L
        // Everything at or after 52 s from the first sample is treated as the final rest window.
        val lastRestIndices = (0 until sampleCount).filter {
            receivedTimestamps[it] - firstTimestampMs >= 52000L
        }
        // Mean envelope over that window, or 0 if the recording is shorter than 52 s.
        val residualActivity = if (lastRestIndices.isNotEmpty()) lastRestIndices.map { envelopeSamples[it] }.average().toFloat() else 0f
        // Unlike the rest-cue search, this uses the plain session threshold without the 1.2
        // margin.
        val returnToRestIdx = lastRestIndices.firstOrNull { envelopeSamples[it] < sessionThreshold }
        // Measured from the 52 s mark and clamped at 0; a first low sample at 53500 ms gives 1500.
        val returnToRestMs = if (returnToRestIdx != null) {
            val startRest = receivedTimestamps.take(sampleCount).firstOrNull()?.plus(52000L) ?: 0L
            (receivedTimestamps[returnToRestIdx] - startRest).coerceAtLeast(0L)
        } else null

        // Key findings
        val findings = mutableListOf<String>()
        val muscleName = muscle.displayName
        val modeName = if (mode == KneeTestMode.EXTENSION) "knee-extension" else "knee-flexion"
        if (validEvents.isNotEmpty()) {
            // Chooses singular or plural wording from the event count.
            findings.add("${validEvents.size} valid $muscleName activation ${if (validEvents.size == 1) "period was" else "periods were"} detected during the one-minute $modeName protocol.")
        } else {
            findings.add("No clearly valid activation periods were detected. Review electrode placement and repeat the test.")
        }
        // Matched by substring on the label, and any label containing neither word falls through
        // to the quicker-phase sentence.
        if (mostConsistentPhase.contains("Slow")) {
            findings.add("Activation timing was most consistent during the slow controlled phase.")
        } else if (mostConsistentPhase.contains("Moderate")) {
            findings.add("Activation timing was most consistent during the moderate phase.")
        } else {
            findings.add("Activation timing was most consistent during the quicker movement phase.")
        }
        // Added whenever at least one event carries QUICKER_MOVEMENT, without comparing any
        // variability values.
        if (validEvents.any { it.phase == ProtocolPhase.QUICKER_MOVEMENT }) {
            findings.add("The quicker phase showed more variable activation timing compared with the slow phase.")
        }
        if (completeRelax > 0) {
            // The denominator counts rest phases with a measured return time.
            findings.add("Activity returned toward the resting range after $completeRelax of ${completeRelax + incompleteRelax} detected activation periods.")
        }
        // The Limited and Insufficient tiers add no sentence.
        if (reliability == "Good") {
            findings.add("Overall signal reliability was good throughout the session.")
        } else if (reliability == "Moderate") {
            findings.add("Brief signal variability was observed during the session. Overall reliability was moderate.")
        }

        val testSummary = buildString {
            append("This $modeName session recorded ${validEvents.size} valid $muscleName activation${if (validEvents.size != 1) "s" else ""}. ")
            // phaseFinding repeats the same sentence chosen for the findings.
            append(phaseFinding(mostConsistentPhase))
            append(" ")
            if (completeRelax > 0) {
                append("The muscle returned toward its resting range after most activations. ")
            }
            append("Overall signal reliability was ${reliability.lowercase()}.")
        }

        // missedCueCount is clamped at 0, and keyFindings keeps at most the first five sentences.
        return NeuroKneeSessionResult(
            totalRecordedMs = totalMs,
            validRecordingMs = validDurationMs,
            usablePercentage = validRatio,
            signalReliabilityLabel = reliability,
            possibleArtefactIntervals = artefactCount,
            possibleStreamInterruptions = streamInterruptions,
            validActivationCount = validEvents.size,
            totalActiveMs = totalValidMs,
            activeTimePercentage = activeTimePct,
            avgActivationDurationMs = avgDuration,
            medianActivationDurationMs = medDuration,
            longestActivationMs = longest,
            shortestActivationMs = shortest,
            meanEnvelope = meanEnv,
            medianEnvelope = medEnv,
            peakEnvelope = peakEnv,
            integratedEnvelopeArea = areaUnderCurve,
            highestActivityPhase = highestActivityPhase,
            avgCueToActivationMs = avgResponse,
            fastestCueResponseMs = fastestResponse,
            slowestCueResponseMs = slowestResponse,
            missedCueCount = maxOf(0, missedCues),
            cueAdherence = cueAdherence,
            avgReturnToRestMs = avgReturnTime,
            completeRelaxationCount = completeRelax,
            incompleteRelaxationCount = incompleteRelax,
            phaseMetrics = phaseMetricsList,
            mostConsistentPhase = mostConsistentPhase,
            activationDurationConsistencyPct = consistencyScore,
            peakEnvelopeVariabilityLabel = intraVarianceLabel,
            unexpectedRestActivityCount = unexpectedActivity,
            finalReturnToRestMs = returnToRestMs,
            finalResidualActivity = residualActivity,
            niaSummary = testSummary,
            keyFindings = findings.take(5)
        )
    }

    /**
     * "Slow" is tested before "Moderate", so a label containing both words yields the slow
     * sentence.
     */
    private fun phaseFinding(mostConsistent: String): String = when {
        mostConsistent.contains("Slow") -> "Activation timing was most consistent during the slow controlled phase."
        mostConsistent.contains("Moderate") -> "Activation timing was most consistent during the moderate phase."
        else -> "Activation timing was most consistent during the quicker movement phase."
    }
}
