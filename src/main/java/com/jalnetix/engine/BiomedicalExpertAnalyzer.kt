/*
 * Turns an already computed session summary and a plotted series into reports: each report is a
 * title, a list of observation bullets and a list of advice bullets. generateAnalysis tests the
 * summary against six profiles in a fixed order, and the first profile that matches fills the
 * result. generateTrendAnalysis sorts the shape of a float series into one of five trend cases and
 * reads a title string, usually the one generateAnalysis produced, to tune some of its tips. Most
 * wording is chosen with List.random, so the same input can give different text on each call,
 * although the chosen case stays the same.
 */
package com.jalnetix.engine

import com.jalnetix.database.SessionEntity

/**
 * A stateless singleton: neither function keeps or shares data between calls, so they can be
 * called in any order and from any thread.
 */
object BiomedicalExpertAnalyzer {

    /**
     * Builds the title, points and tips by walking an if/else-if chain where the first satisfied
     * condition wins. For example, peak 80% MVC, 3 bursts and a 9 s longest hold lands in the
     * explosive case even when density and sustained time would also satisfy the hypertrophy case.
     * totalSpikesInSustained is supplied by the caller and is only printed or used to pick between
     * wording variants. It never decides which case is chosen.
     */
    fun generateAnalysis(session: SessionEntity, analysis: SessionAnalysis, totalSpikesInSustained: Int): ExpertAnalysisResult {
        // String.format uses the default locale, so the decimal separator in the text follows the
        // device settings. For example, 7.25 s becomes "7.2" or "7,2" depending on the locale.
        val longSecs = "%.1f".format(analysis.longestActivationSec)
        val density = analysis.activePercent
        val bursts = analysis.activationEpisodes
        // Adds up only the finalized episodes whose duration is at least
        // SessionAnalysisEngine.SUSTAINED_THRESHOLD_SEC. Shorter episodes add nothing, and an
        // empty episode list gives 0, which can never pass the "> 15" hypertrophy test. The sum is
        // done in Double and then narrowed to Float.
        val sustainedTime = analysis.finalizedEpisodes.filter { it.durationSec >= SessionAnalysisEngine.SUSTAINED_THRESHOLD_SEC }.sumOf { it.durationSec.toDouble() }.toFloat()
        
        // Rounds to a whole number and appends a literal percent sign because of the doubled %.
        // For example, a density of 42.6 is shown as "43%".
        val densityStr = "%.0f%%".format(density)
        // mvcPercent is inserted into the tips unformatted, and only the hypertrophy and fallback
        // cases use it.
        val mvcPercent = analysis.normalizedAveragePercent
        
        val points = mutableListOf<String>()
        val tips = mutableListOf<String>()
        // Declared without a value. Each branch below assigns it exactly once, and Kotlin's
        // definite-assignment check would reject a branch that forgot to.
        val title: String

        // --- 1. EXPLOSIVE STRENGTH & POWER ---
        if (analysis.normalizedPeakPercent > 75 && bursts >= 3 && analysis.longestActivationSec < 10f) {
            // Explosive case: normalized peak above 75, at least 3 bursts and a longest hold under
            // 10 s. It is tested first, so it takes priority over every later profile.
            title = listOf("Explosive Strength & Power", "Fast-Twitch Recruitment", "High-Velocity Muscle Activation").random()
            
            points.add(listOf(
                "• You generated significant force, hitting a peak of ${analysis.normalizedPeakPercent}% MVC across $bursts bursts.",
                "• Your muscle fired rapidly for $bursts distinct periods, prioritizing speed over tension.",
                "• A peak activation of ${analysis.normalizedPeakPercent}% MVC shows excellent fast-twitch motor recruitment."
            ).random())
            
            points.add(listOf(
                "• The longest continuous hold was only $longSecs seconds, characteristic of power exertion.",
                "• You kept active time to $densityStr, avoiding unnecessary metabolic fatigue.",
                "• Rapid on-and-off activation patterns were detected, showing high CNS drive."
            ).random())
            
            // These two bullets are fixed, so every explosive report has exactly four points and
            // three tips.
            points.add("• This session strongly targeted Type IIx muscle fibers for maximal force generation.")
            points.add("• The lack of sustained holds prevented lactic acid buildup, preserving peak output.")

            // The first tip variant embeds the burst count, so the text changes with the input
            // even though the case stays the same.
            tips.add(listOf(
                "• To increase explosive power, try taking longer rests (2-3 mins) between these $bursts bursts.",
                "• Focus purely on the speed of the contraction phase to train rate of force development.",
                "• Keep the burst count low (under 5) but try to push peak MVC even higher next time."
            ).random())
            tips.add(listOf(
                "• Consume adequate carbohydrates to replenish the ATP-CP energy system used here.",
                "• Avoid turning this into an endurance workout—stop if peak speed noticeably drops.",
                "• Try to consciously relax the muscle completely during rest periods to maximize contrast."
            ).random())
            tips.add("• Add plyometric elements to these movements to enhance the stretch-shortening cycle.")

        } 
        // --- 2. HYPERTROPHY TENSION ---
        else if (density > 40 && analysis.longestActivationSec >= 8f && sustainedTime > 15f) {
            // Hypertrophy case: density above 40, longest hold of at least 8 s and more than 15 s
            // spent in sustained episodes. It is only reached when the explosive test failed. For
            // example, density 50, longest 12 s and 18 s sustained lands here.
            title = listOf("Muscle Building Zone", "High Muscle Tension", "Strength & Growth Profile").random()
            
            points.add(listOf(
                "• You kept the muscle working and tense for a massive $densityStr of the entire session.",
                "• Holding the muscle tight for $longSecs seconds forces it to adapt and grow bigger.",
                "• Maintaining that long $longSecs second squeeze created excellent tension for muscle growth."
            ).random())
            
            // More than 2 spikes picks the "fighting fatigue" wording. A count of 0, 1 or 2 picks
            // the smoothness wording instead, one variant of which reports the total sustained
            // seconds.
            if (totalSpikesInSustained > 2) {
                points.add(listOf(
                    "• We detected $totalSpikesInSustained intense energy spikes while you were holding the flex.",
                    "• The $totalSpikesInSustained energy spikes show you were actively fighting through the fatigue burn.",
                    "• Your muscle had to work incredibly hard to maintain that position, firing $totalSpikesInSustained extra times."
                ).random())
            } else {
                // One decimal place, formatted the same way as longSecs. For example, 18.04
                // becomes "18.0".
                val s = "%.1f".format(sustainedTime)
                points.add(listOf(
                    "• Your sustained hold was incredibly smooth, showing great control even when you got tired.",
                    "• You managed to keep the muscle perfectly steady for a total of $s seconds of hard work.",
                    "• Holding a heavy load this smoothly without shaking is a sign of excellent strength."
                ).random())
            }
            
            points.add(listOf(
                "• Pushing through this deep muscle burn is exactly how you trigger new muscle growth.",
                "• Keeping the muscle under this much tension forces your body to rebuild it stronger.",
                "• This intense, continuous effort tells your body that it needs to add more muscle mass."
            ).random())

            points.add(listOf(
                "• The muscle experienced enough 'time under tension' to get a fantastic workout.",
                "• You successfully exhausted the muscle fibers, which is the goal of a bodybuilding session.",
                "• This is a textbook example of how to train for size and shape."
            ).random())

            tips.add(listOf(
                "• Try to lower the weight very slowly during these long holds to create even more growth.",
                "• Keep your rest breaks short (60-90 seconds) to keep the muscle burn high.",
                "• Try to push your longest hold from $longSecs seconds closer to 45 seconds next time."
            ).random())
            
            // This 40 threshold applies to the average normalized percent, not the peak. A value
            // of exactly 40 takes the "intensity was low" wording.
            if (mvcPercent > 40) {
                tips.add(listOf(
                    "• Your intensity hit $mvcPercent%, which is the perfect sweet spot for building muscle.",
                    "• You squeezed hard enough ($mvcPercent% of your max) to ensure the muscle will grow.",
                    "• Great job hitting that $mvcPercent% mark—this is exactly where you want to be for size."
                ).random())
            } else {
                tips.add(listOf(
                    "• Your intensity was a bit low. Try adding a little more weight for a stronger growth response.",
                    "• To build more muscle, try to squeeze slightly harder next time.",
                    "• You have the right time, but try to increase the effort level on your next session."
                ).random())
            }

            tips.add(listOf(
                "• Make sure you eat plenty of protein after this workout so the muscle can rebuild.",
                "• Drink plenty of water; hydrated muscles recover and grow much faster.",
                "• You will likely be sore tomorrow—make sure you get a good night of sleep to recover."
            ).random())

        } 
        // --- 3. ENDURANCE & STABILITY ---
        else if (density > 60 && (analysis.peakActiveEnvelope < 150 || analysis.longestActivationSec > 25f) && bursts <= 5) {
            // Endurance case: density above 60, either a low peak envelope (under 150) or a hold
            // longer than 25 s, and at most 5 bursts. Because the hypertrophy case is tested
            // first, a dense session only lands here if it misses a hypertrophy condition. For
            // example, density 65, longest 6 s, envelope 120 and 4 bursts fails hypertrophy's 8 s
            // minimum and comes here.
            title = listOf("Deep Endurance & Stamina", "Posture & Stability Focus", "Long-Lasting Muscle Control").random()
            
            // Only the first and third variants use session values. The other two are generic, so
            // the text may not mention the actual density or hold time.
            points.add(listOf(
                "• You maintained a very long, steady hold that covered $densityStr of the session.",
                "• This type of training specifically targets the deep muscles responsible for good posture.",
                "• Your longest unbroken hold was $longSecs seconds, displaying remarkable stamina."
            ).random())
            
            points.add(listOf(
                "• By keeping the energy steady without huge spikes, you efficiently saved your strength.",
                "• Continuous, steady activation like this helps your muscles use oxygen much better.",
                "• You only broke the hold $bursts times, meaning you stayed incredibly focused on the task."
            ).random())
            
            points.add(listOf(
                "• The consistent electrical output shows your muscle has great endurance and won't tire easily.",
                "• You successfully engaged your deep stabilizing muscles without cheating with bigger muscles.",
                "• This is the exact pattern we want to see for core stability and joint health."
            ).random())

            points.add(listOf(
                "• You proved your slow-twitch endurance fibers are very well-conditioned.",
                "• This is a fantastic protocol for injury prevention and long-term joint support.",
                "• You maintained excellent control for a very long period of time."
            ).random())

            // Every endurance report has four points and three tips, each picked at random from
            // its own list of three.
            tips.add(listOf(
                "• Practice deep belly breathing while you hold this to keep sending oxygen to the muscle.",
                "• This is a great recovery exercise. It pumps blood into the muscle without damaging it.",
                "• Try balancing on one leg or using a wobbly surface to make this hold even harder."
            ).random())
            
            tips.add(listOf(
                "• Focus purely on keeping perfect posture for the entire duration of the hold.",
                "• Keep your chest up and your shoulders locked in while you maintain this position.",
                "• Try closing your eyes and feeling the muscle work without looking at it."
            ).random())
            
            tips.add(listOf(
                "• To improve endurance, try to add 10 seconds to your total hold time next session.",
                "• Don't worry about lifting heavy; focus entirely on the clock and holding steady.",
                "• Excellent job—this is the foundation of a pain-free, healthy body."
            ).random())

        } 
        // --- 4. NEUROMUSCULAR REACTIVITY ---
        else if (bursts > 6 && analysis.longestActivationSec < 6f) {
            // Reactivity case: more than 6 bursts and a longest hold under 6 s. Any session with a
            // peak above 75 already matched the explosive case, so in practice this case needs a
            // peak of 75 or less. For example, peak 60, 8 bursts and a 3 s longest hold lands
            // here.
            title = listOf("Neuromuscular Reactivity", "Rapid Motor Control", "Kinesthetic Agility").random()
            
            points.add(listOf(
                "• Your nervous system rapidly turned the muscle on and off for $bursts distinct periods.",
                "• This high-frequency firing pattern is excellent for training joint stability and reflexes.",
                "• You avoided long holds (longest was $longSecs seconds) to prioritize rapid motor switching."
            ).random())
            
            // The second variant prints totalSpikesInSustained even though this case is chosen for
            // short holds, so the printed count can be 0.
            points.add(listOf(
                "• The total active time was kept to $densityStr, ensuring the CNS didn't burn out prematurely.",
                "• The $totalSpikesInSustained spikes detected show high responsiveness to stabilization demands."
            ).random())
            
            points.add("• This pattern strongly enhances the brain-muscle connection for dynamic movements.")
            points.add("• Fast eccentric-concentric transitions were detected, improving agility.")

            // The first tip embeds the burst count, which is always above 6 in this case.
            tips.add(listOf(
                "• To increase reflex speed, relax the muscle completely between each of the $bursts bursts.",
                "• Try reacting to an external cue (like a partner clapping) to trigger the contraction.",
                "• If you feel your joints taking impact instead of muscles, slow down slightly."
            ).random())
            
            tips.add("• Use an unstable surface like a balance board to further challenge these rapid reflexes.")
            tips.add("• Keep your core extremely braced to safely transfer force during these quick bursts.")

        }
        // --- 5. LOW/MINIMAL USE ---
        else if (density < 10 && bursts < 2) {
            // Minimal-use case: density under 10 and fewer than 2 bursts. This is reached only
            // when none of the earlier profiles matched, and a density this low already fails
            // their density tests.
            title = listOf("Low Activity Detected", "Minimal Muscle Engagement", "Resting State Profile").random()
            
            points.add(listOf(
                "• Very minimal muscle engagement was recorded, active for only $densityStr of the session.",
                "• Your longest hold was merely $longSecs seconds, suggesting the muscle was resting.",
                "• Only $bursts significant activation periods crossed the threshold to be a deliberate flex."
            ).random())
            
            points.add("• The overall electrical envelope remained close to the baseline noise floor.")
            points.add("• No sustained motor unit recruitment or fatigue patterns were identified.")
            // These three fixed bullets mean a low-activity report always has four points and
            // three tips.
            points.add("• This profile is typical for a fully relaxed state or improper sensor contact.")

            tips.add(listOf(
                "• Check the electrode placement. They must be directly over the muscle belly.",
                "• Close your eyes and mentally visualize the specific muscle tightening.",
                "• Try lightly tapping the muscle with fingers to help your brain locate motor pathways."
            ).random())

            tips.add("• Ensure the skin is clean and slightly moist for optimal electrical conductivity.")
            tips.add("• Try performing the movement against a solid object (isometric) to force engagement.")

        } 
        // --- 6. MIXED / CUSTOM (FALLBACK) ---
        else {
            // Fallback for every summary that matched no earlier condition. For example, density
            // 30, 4 bursts, a 7 s longest hold and peak 60 ends up here.
            title = listOf("Dynamic Performance Profile", "Custom Physiological Pattern", "Unique Motor Recruitment").random()
            // Either a normalized peak above 50 or an envelope above 150 is enough for "powerful".
            // For example, peak 40 with envelope 200 still reads "powerful".
            val intenseWord = if (analysis.normalizedPeakPercent > 50 || analysis.peakActiveEnvelope > 150) "powerful" else "moderate"
            // A density of exactly 40 counts as "isolated", because the test is strictly greater
            // than 40.
            val densityWord = if (density > 40) "frequent" else "isolated"
            val s = "%.1f".format(sustainedTime)

            points.add(listOf(
                "• You generated a unique physiological signature with $intenseWord force and $densityWord activation.",
                "• The session consisted of $bursts distinct periods of activity, totaling ${s}s sustained workload.",
                "• Your central nervous system recruited motor units for $longSecs unbroken seconds at its peak."
            ).random())
            
            // A spike count of 0 picks the steadiness wording. Any positive count is printed as
            // is.
            if (totalSpikesInSustained > 0) {
                points.add(listOf(
                    "• Inside sustained holds, we detected $totalSpikesInSustained physiological spikes.",
                    "• Your muscle hit $totalSpikesInSustained distinct internal peak contractions while sustaining the load."
                ).random())
            } else {
                points.add(listOf(
                    "• Your muscle control was incredibly steady, with a smooth envelope and zero spikes during holds.",
                    "• You maintained the $densityStr active time flawlessly without erratic firing patterns."
                ).random())
            }

            points.add("• This multi-faceted activation recruits both Type I endurance and Type II strength fibers.")
            points.add("• The varied pacing prevents the central nervous system from adapting too quickly.")

            // An exact, case-sensitive string comparison on the session's reference method. Any
            // other value, including null, takes the "run a calibration" tips.
            if (session.referenceMethod == "MVC_CALIBRATION") {
                tips.add(listOf(
                    "• Your average intensity hit $mvcPercent% MVC. Use this metric as a baseline to beat next week.",
                    "• With a calibrated MVC, intentionally vary output next time (e.g., target 60% for the hold)."
                ).random())
            } else {
                tips.add(listOf(
                    "• Run an MVC Calibration first to tell you exactly what percentage of max strength you are using.",
                    "• Focus on beating your longest hold of $longSecs seconds in your next session."
                ).random())
            }
            // The second variant prints totalSpikesInSustained even when it is 0.
            tips.add(listOf(
                "• Your pattern of $bursts bursts and $densityStr density suggests a hybrid strength-stability approach.",
                "• Track these numbers. If $totalSpikesInSustained spikes turns into fewer next time, motor control is improving!"
            ).random())
            tips.add("• Ensure adequate hydration and mineral intake to support this mixed-demand physiological load.")
        }

        // The points and tips are passed in the order they were added, which is the order the
        // bullets appear in the result.
        return ExpertAnalysisResult(title, points, tips)
    }

    /**
     * Classifies the shape of the plotted series. Its title check knows the hypertrophy and
     * endurance titles of generateAnalysis, or the words "Hypertrophy" and "Endurance".
     */
    fun generateTrendAnalysis(graphData: List<Float>, primaryAnalysisTitle: String): ExpertAnalysisResult {
        // Takes the plotted series and a title string and picks one of five trend cases from the
        // series alone. The title only changes some tips, and any string is accepted for it. For
        // example, the titles from generateAnalysis's explosive or fallback cases leave both flags
        // false.
        val points = mutableListOf<String>()
        val tips = mutableListOf<String>()
        
        // These flags match the titles generateAnalysis gives hypertrophy and endurance sessions, or
        // any title with the word.
        val isHypertrophy = primaryAnalysisTitle.contains("Hypertrophy", ignoreCase = true) ||
            primaryAnalysisTitle in listOf("Muscle Building Zone", "High Muscle Tension", "Strength & Growth Profile")
        // "Deep Endurance & Stamina" already matches the word test, so the list only needs the
        // other two endurance titles. A title that matches both flags is treated as endurance in
        // the flat case, because isEndurance is checked first there.
        val isEndurance = primaryAnalysisTitle.contains("Endurance", ignoreCase = true) ||
            primaryAnalysisTitle in listOf("Posture & Stability Focus", "Long-Lasting Muscle Control")

        // The flags are computed before this early return, but an empty series never uses them. It
        // always gets the same fixed insufficient-data result.
        if (graphData.isEmpty()) {
            return ExpertAnalysisResult("PHYSIO TREND: Insufficient Data", listOf("• Not enough data to map a trend."), listOf("• Complete a full session."))
        }

        val maxVal = graphData.maxOrNull() ?: 1f
        val minVal = graphData.minOrNull() ?: 0f
        // This is the total spread of the series. For example, the series [2, 10, 4] gives max 10,
        // min 2 and range 8, which is what the multi-peak and flat cases compare against.
        val range = maxVal - minVal
        
        // Count local maxima that rise above 60% of the overall maximum
        var peakCount = 0
        // Only local maxima above 60% of the largest value count. For example, with a max of 7 the
        // threshold is 4.2.
        val peakThreshold = maxVal * 0.6f
        // The first and last points are skipped because they lack a neighbour on one side, so a
        // series of fewer than 3 points always yields 0 peaks. The comparisons are strict, so a
        // flat-topped plateau of equal values is never counted. For example, [1, 5, 2, 7, 3]
        // counts 5 and 7, giving 2.
        for (i in 1 until graphData.size - 1) {
            val prev = graphData[i - 1]
            val curr = graphData[i]
            val next = graphData[i + 1]
            if (curr > prev && curr > next && curr > peakThreshold) {
                peakCount++
            }
        }
        // The cap keeps the printed "main peaks" number at 3 or less. It cannot change which
        // branch runs, because the branches only compare against 2 and 1.
        if (peakCount > 3) peakCount = 3

        // These split the series by proportion. For 20 points, start is 5, end 15 and final 17, so
        // the middle window covers indices 5 to 14 and the final window covers 17 to 19.
        val startIndex = (graphData.size * 0.25).toInt()
        val endIndex = (graphData.size * 0.75).toInt()
        val finalIndex = (graphData.size * 0.85).toInt()
        
        // For a single point, both indices are 0 and the middle window is empty, so the middle
        // average falls back to the maximum.
        val midAvg = if (endIndex > startIndex) graphData.subList(startIndex, endIndex).average().toFloat() else maxVal
        val finalAvg = if (graphData.size > finalIndex) graphData.subList(finalIndex, graphData.size).average().toFloat() else minVal
        
        // Compares the tail average with the middle average. With a middle average of 10, a tail
        // below 5 counts as crashing and a tail above 13 counts as surging. When the middle
        // average is positive the two cannot both be true.
        val isCrashing = finalAvg < (midAvg * 0.5f)
        val isSurging = finalAvg > (midAvg * 1.3f)
        
        val title: String

        // --- 1. MULTIPLE PEAKS WITH WAVY/FLUCTUATING NATURE ---
        if (range > maxVal * 0.5f && peakCount >= 2) {
            // Multi-peak case: the spread is more than half the maximum and there are at least 2
            // qualifying peaks. It is tested before the crash case, so a wavy series that also
            // crashes is reported here, with the crash mentioned through isCrashing.
            title = listOf("PHYSIO TREND: Multi-Peak Volatility", "PHYSIO TREND: Wavy Activation Curve", "PHYSIO TREND: Oscillating Output").random()
            
            points.add(listOf(
                "• Your graph shows multiple distinct peaks and valleys, proving highly dynamic force output.",
                "• The significant volatility means you were constantly adjusting your muscle recruitment.",
                "• You surged force at multiple points ($peakCount main peaks) rather than holding a flat line."
            ).random())

            // The two bullets reuse the tail comparison, so a wavy series always gets exactly
            // three points.
            if (isCrashing) {
                points.add("• After those massive surges, your muscle experienced a sharp drop-off at the very end.")
                points.add("• This proves absolute localized fatigue. You literally had nothing left after the final peak.")
            } else {
                points.add("• You managed to sustain this oscillating power without completely burning out at the end.")
                points.add("• This oscillating curve perfectly balances both mechanical tension and nervous system engagement.")
            }

            // For this case, only the hypertrophy flag changes the first tip. The endurance flag
            // is not consulted.
            if (isHypertrophy) {
                tips.add("• This wavy curve is great for metabolic stress, but try to smooth out the hold next time for pure tension.")
            } else {
                tips.add("• You are incredibly explosive, but you are leaking energy. Focus on smoothing out the curve.")
            }
            tips.add("• A highly volatile graph means your CNS is working overtime to balance the load.")
            tips.add("• Try to reduce the 'valleys' between your peaks by keeping the muscle slightly more engaged.")

        // --- 2. SINGLE PEAK THEN CRASH ---
        } else if (isCrashing && peakCount <= 1) {
            // Crash case: the tail is below half the middle average and there is at most one
            // qualifying peak. A crashing series with 2 or more peaks also lands here when its
            // spread is too small for the multi-peak test.
            title = listOf("PHYSIO TREND: Single-Peak Exhaustion", "PHYSIO TREND: Sharp Decline", "PHYSIO TREND: Complete Burnout").random()
            
            points.add(listOf(
                "• You hit one massive peak of force, followed by a severe and continuous drop-off.",
                "• This is a textbook 'exhaustion' curve. You blew all your ATP energy early in the session.",
                "• The sharp drop at the end confirms absolute muscular failure."
            ).random())
            
            points.add("• Fast-twitch fibers fired aggressively at the peak, then rapidly deactivated.")
            points.add("• You left absolutely nothing in the tank for the final 15% of the session.")

            // Any title without the hypertrophy flag, including endurance ones, gets the pacing
            // warning.
            if (isHypertrophy) {
                tips.add("• This is exactly what a true Hypertrophy failure set looks like visually.")
            } else {
                tips.add("• If you wanted endurance, you paced this completely wrong. Hold back your power early on.")
            }
            tips.add("• Perfect execution of max effort. Make sure you rest this muscle group fully.")
            tips.add("• To flatten this curve, use a lighter resistance and focus purely on pacing.")

        // --- 3. END-OF-SESSION SURGE ---
        } else if (isSurging) {
            // Surge case: the tail average is more than 130% of the middle average. It is reached
            // only when neither of the first two cases matched. For example, a middle average of
            // 10 and a tail average of 14 lands here.
            title = listOf("PHYSIO TREND: Late-Stage Surge", "PHYSIO TREND: Final Kick Activation", "PHYSIO TREND: Ascending Ramp").random()
            
            points.add(listOf(
                "• Your force output was significantly higher at the very end of the session compared to the middle.",
                "• You mathematically ramped up your electrical output when you should have been fatigued.",
                "• This ascending curve shows you have incredible reserve energy and a powerful CNS override."
            ).random())
            
            points.add("• You successfully recruited deep, stubborn backup motor units at the finish line.")
            points.add("• This is the exact visual signature of pushing through a mental or physical sticking point.")

            tips.add("• Excellent mental toughness! Use this finishing power to break through your plateaus.")
            tips.add("• Because you spiked so hard at the end, stretch this muscle thoroughly post-workout.")
            tips.add("• Try to distribute that massive end-of-session energy more evenly across the entire hold.")

        // --- 4. PERFECTLY FLAT (CONSISTENT) ---
        } else if (range < maxVal * 0.35f) {
            // Flat case: the spread is under 35% of the maximum. For example, max 10 and min 7
            // give a range of 3, which is below 3.5, so the series counts as flat.
            title = listOf("PHYSIO TREND: Steady Isometric Hold", "PHYSIO TREND: Flatline Endurance", "PHYSIO TREND: Consistent Activation").random()
            
            points.add(listOf(
                "• Your graph is remarkably flat, showing incredible consistency with very low volatility.",
                "• You avoided erratic surges and drops, mathematically matching force perfectly to demand.",
                "• The lack of severe drop-offs proves your slow-twitch Type I fibers are perfectly conditioned."
            ).random())

            points.add("• This flat line is the absolute gold standard for sustained isometric training.")
            points.add("• You maintained perfect mechanical efficiency without leaking unnecessary energy.")

            // The endurance check comes first, so a title that sets both flags gets the endurance
            // tip.
            if (isEndurance) {
                tips.add("• This mathematically flat curve completely validates your Deep Endurance analysis on Page 1.")
            } else if (isHypertrophy) {
                tips.add("• Generating heavy Hypertrophy tension with a perfectly flat curve shows elite motor control.")
            } else {
                tips.add("• Flawless pacing! Try adding slightly more resistance next time to challenge this stability.")
            }
            tips.add("• To further challenge your nervous system, try closing your eyes during the hold.")
            tips.add("• Excellent technique for injury rehabilitation, as you avoided uncontrolled, jerky movements.")

        // --- 5. OTHER WAYS (MIXED / ADAPTIVE) ---
        } else {
            // Fallback for any series that matched none of the four earlier cases. Its three
            // points and three tips are mostly fixed, with only the first point picked at random.
            title = listOf("PHYSIO TREND: Adaptive Recruitment", "PHYSIO TREND: Dynamic Pacing", "PHYSIO TREND: Variable Output").random()
            
            points.add(listOf(
                "• Your graph shows a highly adaptive physiological response to the load over time.",
                "• Rather than a flat line or a sharp drop, your nervous system continuously modulated power.",
                "• This wavy, adaptive curve shows your brain constantly balancing tension and fatigue."
            ).random())

            points.add("• You successfully managed fatigue by allowing slight micro-rests without dropping to zero.")
            points.add("• This mixed pattern recruits a combination of both fast and slow-twitch muscle fibers.")

            tips.add("• Your body is constantly 'hunting' for the right amount of force. Focus on locking in your core.")
            tips.add("• The variability in the graph is great for functional, real-world strength adaptations.")
            tips.add("• Try to pick a specific pacing strategy (either totally flat, or a steady ramp) for next time.")
        }

        // The result always holds the chosen trend title and at least three points and three tips,
        // because every non-empty case adds at least three of each.
        return ExpertAnalysisResult(title, points, tips)
    }
}
