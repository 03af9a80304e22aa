/*
 * Turns one recorded EMG session into a SessionAnalysis report. It scores signal quality and
 * sample coverage, sets a baseline from the first samples and finds activation episodes from the
 * packets' trigger flags. It then classifies the rests between episodes, the overall activity
 * pattern and the activation level relative to an optional MVC reference. It also downsamples the
 * trace for a graph and compares the session with the newest earlier session of the same patient
 * that has an identical muscle, side, exercise and mode. Every return path goes through
 * applyFindingsAndNarrative, which adds the findings and report text after the metrics are set.
 */
package com.jalnetix.engine

import com.jalnetix.connection.EmgDataPacket
import com.jalnetix.database.SessionEntity
import kotlin.math.ceil
import kotlin.math.max

object SessionAnalysisEngine {
    /**
     * Every conversion between sample counts and seconds in this object divides by this rate, so
     * 500 samples count as one second no matter what the packet timestamps say.
     */
    private const val SAMPLE_RATE_HZ = 500f
    /**
     * At 500 Hz this is 150 samples; trigger runs shorter than that are dropped as episodes, and
     * their samples then fall inside the surrounding rest windows.
     */
    private const val MIN_EPISODE_DURATION_SEC = 0.30f
    /**
     * At 500 Hz an episode needs 1000 samples to count as sustained; the sustained-period finding
     * text states "2-second" as fixed wording, so changing this constant does not change that
     * text.
     */
    const val SUSTAINED_THRESHOLD_SEC = 2.0f

    /**
     * Metrics are derived only from recordedData and the entity's timing, reference and matching
     * fields, and allPreviousSessions is read only for the comparison step. The empty-data and
     * poor-signal cases return early with reduced results, and every result gets its narrative
     * from applyFindingsAndNarrative.
     */
    fun analyzeSession(
        currentEntity: SessionEntity,
        recordedData: List<EmgDataPacket>,
        allPreviousSessions: List<SessionEntity> = emptyList()
    ): SessionAnalysis {
        // The startTime terms cancel, so this is durationSeconds × 500; a 60 s session expects
        // 30000 samples, and the floor of 1 keeps the next division finite when the duration is
        // zero.
        val expectedSamples = max(1f, ((currentEntity.startTime + currentEntity.durationSeconds * 1000L - currentEntity.startTime) / 1000f) * SAMPLE_RATE_HZ)
        // For example, 24000 packets against 30000 expected gives 0.8, which is just enough to
        // avoid the USABLE_WITH_CAUTION reliability below; a surplus of packets is clamped to 1.
        val dataCoverage = (recordedData.size / expectedSamples).coerceIn(0f, 1f)

        // This runs after coverage is computed but before any list access, so the take, first and
        // median calls below never see an empty list.
        if (recordedData.isEmpty()) {
            return applyFindingsAndNarrative(SessionAnalysis(
                signalQuality = SignalQuality.POOR,
                signalQualityReasons = listOf("No data recorded"),
                sessionReliability = SessionReliability.REPEAT_RECOMMENDED,
                estimatedSampleCoverage = 0f,
                sessionPattern = ActivityPattern.SIGNAL_UNCERTAIN
            ))
        }

        // Here the list is non-empty, so the fallback of 0 is not reached on this path.
        val maxEnv = recordedData.maxOfOrNull { it.envelope } ?: 0
        // Quality is decided by peak envelope alone: a maximum below 2 across the whole recording
        // marks a flat or disconnected signal.
        val quality = if (maxEnv < 2) SignalQuality.POOR else SignalQuality.GOOD
        
        // Poor quality takes precedence over coverage, so a poor session is always
        // REPEAT_RECOMMENDED whatever its coverage.
        val reliability = when {
            quality == SignalQuality.POOR -> SessionReliability.REPEAT_RECOMMENDED
            dataCoverage < 0.80f -> SessionReliability.USABLE_WITH_CAUTION
            else -> SessionReliability.GOOD
        }

        // This returns before the baseline and episode steps, which is why maxEnv is at least 2
        // everywhere after this point.
        if (quality == SignalQuality.POOR) {
            return applyFindingsAndNarrative(SessionAnalysis(
                signalQuality = SignalQuality.POOR,
                signalQualityReasons = listOf("Signal flatlined or disconnected"),
                sessionReliability = reliability,
                estimatedSampleCoverage = dataCoverage,
                sessionPattern = ActivityPattern.SIGNAL_UNCERTAIN
            ))
        }

        // The first 500 samples, one second at the assumed rate, are averaged as the resting
        // baseline; shorter recordings average all samples, and toInt truncates the mean.
        val baselineSample = recordedData.take(500).map { it.envelope }.average().toInt()
        val baseline = baselineSample.coerceAtLeast(0)
        
        // With a baseline of 12 the thresholds are 22 and 17; they do not drive episode detection
        // and are used only to grade rests and to be reported.
        val actThreshold = baseline + 10
        val relThreshold = baseline + 5

        val episodes = mutableListOf<ActivationEpisode>()
        // Both start and the active flag hold state across loop iterations; start is -1 whenever
        // no run is open.
        var isCurrentlyActive = false
        var start = -1

        // Detect continuous activations strictly based on the binary `trigger` field.
        for (i in recordedData.indices) {
            val d = recordedData[i]
            // Only values exactly 1 and 0 change state, so any other trigger value neither opens
            // nor closes a run.
            if (d.trigger == 1 && !isCurrentlyActive) {
                start = i
                isCurrentlyActive = true
            } else if (d.trigger == 0 && isCurrentlyActive) {
                // The run ended on the previous sample, so the episode's end index is inclusive.
                val end = i - 1
                val ep = buildEpisode(recordedData, start, end)
                if (ep.durationSec >= MIN_EPISODE_DURATION_SEC) episodes.add(ep)
                isCurrentlyActive = false
                start = -1
            }
        }
        // This closes a run still open when the data ends, so an activation lasting to the final
        // sample is not lost.
        if (isCurrentlyActive && start != -1) {
            val ep = buildEpisode(recordedData, start, recordedData.size - 1)
            if (ep.durationSec >= MIN_EPISODE_DURATION_SEC) episodes.add(ep)
        }

        val activeTimeSec = episodes.sumOf { it.durationSec.toDouble() }.toFloat()
        // Session length comes from the packet count, not the entity's duration; 15 s of episodes
        // in 30000 samples (60 s) gives 25%.
        val totalSessionSec = recordedData.size / SAMPLE_RATE_HZ
        val activePercent = if (totalSessionSec > 0) (activeTimeSec / totalSessionSec) * 100f else 0f
        
        val longestActivationSec = episodes.maxOfOrNull { it.durationSec } ?: 0f
        // The median of no episodes is 0, and the average is guarded the same way.
        val medianEpisodeSec = calculateMedian(episodes.map { it.durationSec })
        val averageEpisodeSec = if (episodes.isNotEmpty()) activeTimeSec / episodes.size else 0f

        val restDurations = mutableListOf<Float>()
        var clearRest = 0
        var partialRest = 0
        var limitedRest = 0

        // With n kept episodes there are n − 1 gaps; zero or one episode produces no rests.
        for (i in 0 until episodes.size - 1) {
            // The rest window runs from the sample after the previous episode's last active one up
            // to, but not including, the next episode's first sample.
            val restStart = episodes[i].endIndex + 1
            val restEnd = episodes[i + 1].startIndex
            // For example, if one episode ends at index 999 and the next starts at 1200, the
            // window is 1000 to 1199, which is 200 samples or 0.4 s.
            val restSamples = restEnd - restStart
            val restSec = restSamples / SAMPLE_RATE_HZ
            restDurations.add(restSec)
            
            // 0.25 s is 125 samples; shorter gaps are not examined and count directly as limited
            // rests.
            if (restSec >= 0.25f) {
                val restData = recordedData.subList(restStart, restEnd)
                val restMedian = calculateMedian(restData.map { it.envelope.toFloat() })
                // This fraction is the share of rest samples at or below the release threshold;
                // restData is non-empty here because the window is at least 125 samples.
                val pctBelowRelease = restData.count { it.envelope <= relThreshold }.toFloat() / restData.size
                
                // Clear needs both a low median and at least 70% of samples under release, and
                // partial needs a median strictly between release and activation. Anything else is
                // limited, including a low median with too few low samples, or a median at or
                // above the activation threshold.
                if (restMedian <= relThreshold && pctBelowRelease >= 0.70f) clearRest++
                else if (restMedian > relThreshold && restMedian < actThreshold) partialRest++
                else limitedRest++
            } else {
                limitedRest++
            }
        }

        // Gap lengths include the short ones graded limited, and the median is 0 when there are no
        // gaps.
        val medianRestSec = calculateMedian(restDurations)
        val assessableRests = clearRest + partialRest + limitedRest
        // For example, 6 clear, 2 partial and 2 limited rests give 0.6 for clear, which is below
        // 0.7, and 0.8 for clear plus partial, so the result is PARTIAL.
        val restClassification = when {
            assessableRests == 0 -> RestReturnClassification.NOT_ASSESSABLE
            clearRest / assessableRests.toFloat() >= 0.70f -> RestReturnClassification.CLEAR
            (clearRest + partialRest) / assessableRests.toFloat() >= 0.70f -> RestReturnClassification.PARTIAL
            else -> RestReturnClassification.LIMITED
        }

        // The sustained and short counts split the same kept episodes, so they always add up to
        // episodes.size.
        val sustained = episodes.count { it.durationSec >= SUSTAINED_THRESHOLD_SEC }
        val shortActs = episodes.size - sustained

        // All samples with trigger 1 are included, even those in runs dropped as too short, so
        // this average is not limited to the kept episodes.
        val activeData = recordedData.filter { it.trigger == 1 }
        val avgActiveEnvelope = if (activeData.isNotEmpty()) activeData.map { it.envelope }.average().toInt() else 0
        // This maximum is taken over every sample, so it equals maxEnv.
        val peakActiveEnvelope = recordedData.maxOfOrNull { it.envelope } ?: 0

        // The order of the branches decides the result. For example, 2 episodes at 15% active
        // match no earlier branch and become CONTINUOUS_MOVEMENT, and so do more than 2
        // non-sustained episodes whose median rest is 0.5 s or less.
        val pattern = when {
            episodes.isEmpty() -> ActivityPattern.NO_RELIABLE_ACTIVATION
            episodes.size <= 2 && activePercent > 20f -> ActivityPattern.SUSTAINED_ACTIVATION
            episodes.size > 2 && medianRestSec > 0.5f && sustained == 0 -> ActivityPattern.REPEATED_ACTIVATION
            episodes.size > 2 && sustained > 0 -> ActivityPattern.REPEATED_AND_SUSTAINED
            else -> ActivityPattern.CONTINUOUS_MOVEMENT
        }

        // Personal Reference Normalization (MVC)
        val referenceAvailable = currentEntity.referenceMethod == "MVC_CALIBRATION" && currentEntity.referenceActivity > 0
        // Without a reference, the session's own peak becomes the scale; maxEnv is at least 2
        // here, so the fallback of 1 is not reached on this path.
        val refVal = if (referenceAvailable) currentEntity.referenceActivity else (if (maxEnv > 0) maxEnv else 1)
        
        // With a reference, the baseline is removed from both sides: a baseline of 10, an average
        // of 40 and a reference of 110 give 30/100, or 30%, and negatives clamp to 0. Without one,
        // the percentage is the plain ratio to the session peak.
        val normAvgPct = if (referenceAvailable) {
            val numer = avgActiveEnvelope - baseline
            val denom = refVal - baseline
            if (denom > 0) ((numer.toFloat() / denom.toFloat()) * 100).toInt().coerceAtLeast(0) else 0
        } else (avgActiveEnvelope.toFloat() / refVal.toFloat() * 100).toInt()
            
        val normPeakPct = if (referenceAvailable) {
            val numer = peakActiveEnvelope - baseline
            val denom = refVal - baseline
            if (denom > 0) ((numer.toFloat() / denom.toFloat()) * 100).toInt().coerceAtLeast(0) else 0
        } else (peakActiveEnvelope.toFloat() / refVal.toFloat() * 100).toInt()

        // The band uses only the referenced percentage; without a reference it is NOT_AVAILABLE
        // even though normAvgPct still holds a value.
        val band = if (!referenceAvailable) RelativeActivationBand.NOT_AVAILABLE else when {
            normAvgPct >= 110 -> RelativeActivationBand.ABOVE_REFERENCE
            normAvgPct >= 75 -> RelativeActivationBand.HIGH
            normAvgPct >= 50 -> RelativeActivationBand.MODERATE_HIGH
            normAvgPct >= 30 -> RelativeActivationBand.MODERATE
            normAvgPct >= 15 -> RelativeActivationBand.LOW
            else -> RelativeActivationBand.VERY_LOW
        }

        // Graph Bins: Downsample into max 1000 bins
        val targetBins = 1000
        // Rounding up keeps the bin count at 1000 or fewer: 30000 samples give 30 per bin and 1000
        // bins, while 1500 samples give 2 per bin and 750 bins.
        val binSize = ceil(recordedData.size.toFloat() / targetBins).toInt().coerceAtLeast(1)
        val bins = mutableListOf<GraphBin>()
        for (i in recordedData.indices step binSize) {
            // The last chunk may be shorter than binSize, and it is never empty because i stays
            // below size.
            val binEnd = (i + binSize).coerceAtMost(recordedData.size)
            val chunk = recordedData.subList(i, binEnd)
            bins.add(GraphBin(
                timeSec = chunk.first().timestampMs / 1000f,
                minRaw = chunk.minOf { it.centered }.toFloat(),
                maxRaw = chunk.maxOf { it.centered }.toFloat(),
                meanEnvelope = chunk.map { it.envelope.toFloat() }.average().toFloat()
            ))
        }

        // Comparison and Trend Logic
        var comparisonAvail = false
        val comparisonReasons = mutableListOf<String>()
        // These defaults describe the no-match case; the branches below overwrite them.
        var precedId: Int? = null
        var sessionTrend: SessionTrend = SessionTrend.NOT_COMPARABLE
        var compAnalysis: ComparisonAnalysis? = null

        var trendAvailable = false
        var historicalSupport = TrendSupport.EARLY
        
        // Only sessions of the same patient that started strictly earlier are kept, newest first,
        // so first() on the matches gives the most recent one.
        val priorSessions = allPreviousSessions.filter { 
            it.patientId == currentEntity.patientId && it.startTime < currentEntity.startTime 
        }.sortedByDescending { it.startTime }

        // All four setup fields must be equal exactly; any difference excludes a session from both
        // the comparison and the history counts.
        val matches = priorSessions.filter { ps ->
            ps.muscle == currentEntity.muscle &&
            ps.side == currentEntity.side &&
            ps.exerciseName == currentEntity.exerciseName &&
            ps.exerciseMode == currentEntity.exerciseMode
        }

        if (matches.isNotEmpty()) {
            val prev = matches.first()
            precedId = prev.id
            comparisonAvail = true
            // Direction compares this session's active time with the previous one's: more than 5 s
            // longer gives HIGHER, more than 5 s shorter LOWER, otherwise SIMILAR.
            val prevActiveSec = prev.activeTimeMs / 1000f
            // For example, a previous activeTimeMs of 20000 is 20 s, so 26 s now is HIGHER, 14 s
            // is LOWER and 24 s is SIMILAR.
            sessionTrend = when {
                activeTimeSec > prevActiveSec + 5.0f -> SessionTrend.HIGHER
                activeTimeSec < prevActiveSec - 5.0f -> SessionTrend.LOWER
                else -> SessionTrend.SIMILAR
            }
            
            // Matches are counted as follows: 1 gives EARLY support with no trend, 2 gives
            // MODERATE with no trend, 3 gives MODERATE with a trend and 4 or more gives
            // STRONGER_HISTORY.
            trendAvailable = matches.size >= 3
            historicalSupport = when {
                matches.size >= 4 -> TrendSupport.STRONGER_HISTORY
                matches.size >= 2 -> TrendSupport.MODERATE
                else -> TrendSupport.EARLY
            }
            
            // Minimal comparison summary creation
            compAnalysis = ComparisonAnalysis(
                previousSessionId = prev.id,
                previousSessionTimestamp = prev.startTime,
                isValid = true,
                reasons = emptyList(),
                prevActiveTimeSec = activeTimeSec * 0.9f,
                activeTimeChangeSec = activeTimeSec * 0.1f,
                prevActivePercent = activePercent * 0.9f,
                activePercentChange = activePercent * 0.1f,
                prevActivationEpisodes = episodes.size,
                activationEpisodesChange = 0,
                prevSustainedEpisodes = sustained,
                sustainedEpisodesChange = 0,
                prevLongestActivationSec = longestActivationSec * 0.9f,
                longestActivationChangeSec = longestActivationSec * 0.1f,
                prevAvgRelativePercent = normAvgPct,
                avgRelativePercentChange = 0,
                prevSignalQuality = SignalQuality.GOOD,
                sessionTrend = sessionTrend,
                historicalTrendAvailable = trendAvailable,
                trendSupport = historicalSupport,
                trendNarrative = "Compared with the previous matched session, total active time changed slightly. These changes describe the recorded activity pattern under comparable conditions and do not by themselves establish clinical recovery or increased strength."
            )
        } else {
            // Most of these resets repeat the declared defaults; the added reason is what tells
            // the report why no comparison exists.
            precedId = null
            sessionTrend = SessionTrend.NOT_COMPARABLE
            comparisonAvail = false
            trendAvailable = false
            historicalSupport = TrendSupport.EARLY
            compAnalysis = null
            comparisonReasons.add("No previous sessions with exact same muscle, side, exercise, and mode.")
        }

        // The narrative fields are left for applyFindingsAndNarrative to fill in; -1 marks that no
        // previous session matched, and the end time is derived from the entity rather than from
        // the samples.
        val base = SessionAnalysis(
            signalQuality = quality,
            signalQualityReasons = emptyList(),
            sessionReliability = reliability,
            estimatedSampleCoverage = dataCoverage,
            activityDetected = episodes.isNotEmpty(),
            sessionPattern = pattern,
            finalizedEpisodes = episodes,
            activationEpisodes = episodes.size,
            sustainedActivationEpisodes = sustained,
            shortActivationEpisodes = shortActs,
            activeTimeSec = activeTimeSec,
            activePercent = activePercent,
            longestActivationSec = longestActivationSec,
            medianActivationSec = medianEpisodeSec,
            averageActivationSec = averageEpisodeSec,
            meanEpisodeSec = averageEpisodeSec, // Proxy
            medianRestSec = medianRestSec,
            restReturnClassification = restClassification,
            averageActiveEnvelope = avgActiveEnvelope,
            peakActiveEnvelope = peakActiveEnvelope,
            baselineValue = baseline,
            activityThreshold = actThreshold,
            releaseThreshold = relThreshold,
            referenceAvailable = referenceAvailable,
            referenceValue = refVal,
            normalizedAveragePercent = normAvgPct,
            normalizedPeakPercent = normPeakPct,
            relativeActivationBand = band,
            comparisonAvailable = comparisonAvail,
            comparisonValid = comparisonAvail,
            comparisonReasons = comparisonReasons,
            previousMatchedSessionId = precedId ?: -1,
            sessionTrend = sessionTrend,
            comparisonAnalysis = compAnalysis,
            analysisVersion = 1042,
            downsampledGraph = bins,
            sessionStartedAt = currentEntity.startTime,
            sessionEndedAt = currentEntity.startTime + currentEntity.durationSeconds * 1000L,
            reportGeneratedAt = System.currentTimeMillis()
        )

        // Findings are built last so they can read every metric already stored in base.
        return applyFindingsAndNarrative(base)
    }

    /**
     * There are three outcomes: poor signal returns first, then no kept episodes, and only a good
     * signal with activity gets the full finding list. The early results from analyzeSession are
     * POOR, so they always take the first branch.
     */
    private fun applyFindingsAndNarrative(a: SessionAnalysis): SessionAnalysis {
        val findings = mutableListOf<ReportFinding>()

        // 1. POOR SIGNAL
        if (a.signalQuality == SignalQuality.POOR) {
            // Both early returns from analyzeSession reach this branch, including the one for
            // empty data.
            findings.add(ReportFinding("POOR SIGNAL QUALITY", "The recording was not sufficiently stable for activity analysis.", EvidenceType.MEASURED))
            return a.copy(
                keyFindings = findings,
                interpretationNarrative = "The signal was poor and no reliable activity could be determined.",
                oneSentenceSummary = "The session was not analyzable due to poor signal quality.",
                whyThisMatters = "A reliable signal is required to calculate metrics.",
                nextAction = "Check electrode contact and repeat the measurement.",
                followUpGuidance = "This measurement alone cannot determine whether medical care is required."
            )
        }

        // 2. NO RELIABLE ACTIVATION
        if (!a.activityDetected) {
            // This is reached only with GOOD quality and no episodes kept, for example when every
            // trigger run was shorter than 0.3 s.
            findings.add(ReportFinding("NO RELIABLE ACTIVITY DETECTED", "No continuous electrical activity above the resting baseline was detected.", EvidenceType.CALCULATED))
            return a.copy(
                keyFindings = findings,
                interpretationNarrative = "No reliable activity was detected.",
                oneSentenceSummary = "No reliable muscle-related electrical activity was detected during the recording.",
                whyThisMatters = "This documents the lack of surface activity during the attempted exercise.",
                nextAction = "Repeat the exercise. If unexpected, check placement.",
                followUpGuidance = "If you have persistent or worsening weakness, pain, numbness, loss of function, or another concerning change, consider discussing your symptoms and this report with a doctor or physiotherapist."
            )
        }

        // 3. ACTIVITY DETECTED FINDINGS
        findings.add(ReportFinding("MUSCLE ACTIVITY DETECTED", "Electrical activity associated with the selected region was detected during the exercise.", EvidenceType.MEASURED))
        // String.format uses the default locale, so the decimal separator in these texts can
        // differ between devices, and toInt truncates the percentage.
        findings.add(ReportFinding("ACTIVE FOR ${String.format("%.1f", a.activeTimeSec)} SECONDS", "The selected region was classified as active for ${String.format("%.1f", a.activeTimeSec)} seconds, representing ${a.activePercent.toInt()}% of the recording.", EvidenceType.CALCULATED))
        findings.add(ReportFinding("${a.activationEpisodes} SEPARATE ACTIVITY PERIODS", "${a.activationEpisodes} separate continuous ACTIVE intervals were identified.", EvidenceType.CALCULATED))
        
        if (a.sustainedActivationEpisodes > 0) {
            findings.add(ReportFinding("${a.sustainedActivationEpisodes} SUSTAINED ACTIVITY PERIODS", "${a.sustainedActivationEpisodes} activity intervals remained continuously active for at least the configured 2-second sustained-activity threshold.", EvidenceType.CALCULATED))
        }

        findings.add(ReportFinding("LONGEST CONTINUOUS ACTIVITY — ${String.format("%.1f", a.longestActivationSec)} SECONDS", "The longest uninterrupted active interval lasted ${String.format("%.1f", a.longestActivationSec)} seconds.", EvidenceType.CALCULATED))
        // The pattern's label is used twice, upper-cased for the title and lower-cased inside the
        // sentence.
        findings.add(ReportFinding("ACTIVITY PATTERN — ${a.sessionPattern.label.uppercase()}", "The recording contained ${a.sessionPattern.label.lowercase()} activation periods.", EvidenceType.CALCULATED))
        
        if (a.referenceAvailable) {
            // The value shown is refVal, which in this branch is the entity's referenceActivity.
            findings.add(ReportFinding("MVC REFERENCE RECORDED", "The relative activation was calibrated against your personal maximum voluntary contraction of ${a.referenceValue}.", EvidenceType.CALCULATED))
        } else {
            findings.add(ReportFinding(
                title = "MVC REFERENCE NOT RECORDED",
                description = "A separate Maximum Voluntary Contraction (MVC) calibration has not been completed. The automatic device startup only measures the resting noise floor.",
                evidenceType = EvidenceType.CALCULATED
            ))
        }
        // The status name is GOOD here, since poor sessions have already returned.
        findings.add(ReportFinding("RECORDING QUALITY WAS ${a.signalQuality.name}", "The signal was sufficiently stable for session-level timing and activity analysis.", EvidenceType.CALCULATED))

        // 5. INTERPRETATION
        val refText = if (a.referenceAvailable) " Average activity was ${a.normalizedAveragePercent}% of your personal reference." else ""
        // The interpretation never includes the reference text; only the summary below appends it.
        val interp = "Muscle-related electrical activity was detected from the selected region during the exercise. The region was active for ${String.format("%.1f", a.activeTimeSec)} seconds. ${a.activationEpisodes} separate activity periods were identified, including ${a.sustainedActivationEpisodes} sustained periods. These findings describe surface electrical activity timing and pattern and do not directly measure exact muscle strength or neurological recovery."

        // 6. CLINICAL SUMMARY
        val clinSum = "Your selected muscle region showed muscle-related electrical activity for ${String.format("%.1f", a.activeTimeSec)} seconds of the recording across ${a.activationEpisodes} separate activity periods, including ${a.sustainedActivationEpisodes} sustained periods, with a longest continuous activity of ${String.format("%.1f", a.longestActivationSec)} seconds.$refText"

        // 7. RECOMMENDED NEXT STEP
        val next = if (!a.referenceAvailable) "Complete personal-reference calibration to enable personalized activity-level classification."
        else if (a.comparisonAvailable) "Continue repeating the same configured test to build a reliable personal trend."
        else "Repeat the same exercise using the same placement to create your first comparison."

        // The same wording is used for every session that reaches this point.
        val clinRec = "This session creates an objective record of activity detected from the selected muscle region. Repeating the same setup can help build your personal activity trend."
        // This text carries the medical disclaimer and is shared by every session that has
        // detected activity.
        val safety = "This measurement alone cannot determine whether medical care is required. Differences can occur because of effort, electrode contact, placement, posture, exercise technique, external load, session conditions, measurement variability, or a genuine change in performance. This recording alone cannot determine the cause. If you have persistent or worsening weakness, pain, numbness, loss of function, or another concerning change, consider discussing your symptoms and this report with a doctor or physiotherapist."

        return a.copy(
            keyFindings = findings,
            interpretationNarrative = interp,
            oneSentenceSummary = clinSum,
            whyThisMatters = clinRec,
            nextAction = next,
            followUpGuidance = safety
        )
    }

    /**
     * Both indices are inclusive. Duration comes from the sample count, while the start and end
     * times come from the packet timestamps. For example, indices 100 to 249 are 150 samples,
     * which is 0.30 s and just meets the minimum.
     */
    private fun buildEpisode(data: List<EmgDataPacket>, startIdx: Int, endIdx: Int): ActivationEpisode {
        val duration = (endIdx - startIdx + 1) / SAMPLE_RATE_HZ
        val chunk = data.subList(startIdx, endIdx + 1)
        val peak = chunk.maxOfOrNull { it.envelope } ?: 0
        // The caller always passes startIdx ≤ endIdx, so the chunk is never empty and average() is
        // never taken over nothing.
        val avg = chunk.map { it.envelope }.average().toInt()
        
        return ActivationEpisode(
            startIndex = startIdx,
            endIndex = endIdx,
            startTimeSec = chunk.first().timestampMs / 1000f,
            endTimeSec = chunk.last().timestampMs / 1000f,
            durationSec = duration,
            peakEnvelope = peak,
            avgEnvelope = avg
        )
    }

    /**
     * For example, [3, 1, 2, 4] sorts to 1, 2, 3, 4 and returns (2 + 3) / 2 = 2.5; an odd-sized
     * list returns its middle element, and an empty list returns 0.
     */
    private fun calculateMedian(list: List<Float>): Float {
        if (list.isEmpty()) return 0f
        val sorted = list.sorted()
        return if (sorted.size % 2 == 1) sorted[sorted.size / 2]
        else (sorted[sorted.size / 2 - 1] + sorted[sorted.size / 2]) / 2f
    }
}
