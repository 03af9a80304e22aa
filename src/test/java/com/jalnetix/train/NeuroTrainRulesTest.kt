/*
 * Checks the NeuroTrain dumbbell rules: how calibration sets its thresholds from rest and flex
 * samples, and when a curl counts as a rep. Packets are sent through a TcpSocketManager, and feed
 * waits on wall-clock time until the smoothed envelope has settled. Game timing is then driven by
 * moving the main looper's clock. A rep attempt is read from sessionResult, and completed reps
 * from repsCompleted.
 */
package com.jalnetix.train

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import android.content.Context
import com.jalnetix.connection.TcpSocketManager
import com.jalnetix.ui.screens.AvatarSide
import com.jalnetix.ui.screens.CalibrationData
import com.jalnetix.ui.screens.DumbbellGameMode
import com.jalnetix.ui.screens.NeuroGameType
import com.jalnetix.ui.screens.NeuroTrainViewModel
import com.jalnetix.ui.screens.RepState
import com.jalnetix.ui.screens.TrainScreenState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class NeuroTrainRulesTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val tcp = TcpSocketManager(context)
    /**
     * onScreenResumed is called at construction, so the view model collects packets from the first
     * feed.
     */
    private val vm = NeuroTrainViewModel(context, tcp).apply { onScreenResumed() }

    /** Sends packets until the smoothed envelope has settled on the value. */
    private fun feed(envelope: Int, trigger: Int) {
        // Sends 60 packets, then waits until both the trigger and the smoothed envelope, within 1,
        // match the value.
        repeat(60) { tcp.send(envelope, trigger) }
        waitReal { vm.hardwareTrigger.value == trigger && kotlin.math.abs(vm.smoothedEnvelope.value - envelope) < 1f }
    }

    private fun calibrate(rest: Int, flex: Int): CalibrationData {
        // Calibration follows choosing the game and mode, while the rest level is already being
        // fed.
        vm.selectGame(NeuroGameType.NEURODUMBBELL)
        vm.setDumbbellConfig(DumbbellGameMode.CONTROLLED_CURL, AvatarSide.RIGHT)
        feed(rest, 0)
        vm.proceedToCalibration()
        advance(5_000) // 3 s to settle, then 20 rest samples
        feed(flex, 1)
        advance(8_100) // 5 s to get ready, then 30 flex samples
        return vm.calibrationData.value
    }

    /**
     * Rounds the five float fields before comparing string forms, so leftover smoothing error does
     * not fail the match.
     */
    private fun assertCalibration(expected: CalibrationData, actual: CalibrationData) =
        assertEquals(expected.toString(), actual.copy(
            restEnvelope = Math.round(actual.restEnvelope).toFloat(), activeEnvelope = Math.round(actual.activeEnvelope).toFloat(),
            targetEnvelope = Math.round(actual.targetEnvelope).toFloat(), relaxationThreshold = Math.round(actual.relaxationThreshold).toFloat(),
            upperBoundary = Math.round(actual.upperBoundary).toFloat()
        ).toString())

    @Test
    fun calibrationBoundariesComeFromRestAndFlexSamples() {
        // Rest 10 and flex 50 are expected to give target 35 (0.7 × 50), relaxation 18 (10 + 0.2 ×
        // 40) and upper 75 (1.5 × 50).
        assertCalibration(CalibrationData(10f, 50f, 35f, 18f, 75f), calibrate(10, 50))
        advance(1_000)
        // One second after calibration, the game screen is live.
        assertEquals(TrainScreenState.LIVE_GAME, vm.screenState.value)
    }

    @Test
    fun aFlexNoHigherThanRestFallsBackAboveRest() {
        // A flex of 12, barely above a rest of 10, is replaced by an active level of 30, and the
        // same ratios then give 21, 14 and 45.
        assertCalibration(CalibrationData(10f, 30f, 21f, 14f, 45f), calibrate(10, 12))
    }

    @Test
    fun pulseCurlCountsOnTheTriggerAndNotATwitch() {
        feed(40, 0)
        vm.startGameLoop()
        advanceUntil(1_000) { vm.repState.value == RepState.WAITING_FOR_ACTIVITY }
        // A 40 ms twitch, seen by the 100 ms poll but gone at the 60 ms stability check.
        advance(80)
        feed(450, 1)
        // The 40 ms burst is what the 60 ms stability check must reject.
        advance(40)
        feed(40, 0)
        // The twitch still counts as an attempt, but not as a rep.
        advanceUntil(1_000) { vm.sessionResult.value.attempts == 1 }
        assertEquals(0, vm.repsCompleted.value)
        // A held contraction counts on the trigger alone, with an envelope below any target.
        advanceUntil(1_000) { vm.repState.value == RepState.WAITING_FOR_ACTIVITY }
        feed(5, 1)
        // Held for 500 ms with the trigger on, the contraction counts even with an envelope of
        // only 5.
        advance(500)
        feed(5, 0)
        advanceUntil(1_000) { vm.repsCompleted.value == 1 }
        assertEquals(2, vm.sessionResult.value.attempts)
        assertEquals(1, vm.sessionResult.value.validReps)
    }

    @Test
    fun controlledCurlCountsOnlyAHoldOfThreeSeconds() {
        vm.setDumbbellConfig(DumbbellGameMode.CONTROLLED_CURL, AvatarSide.LEFT)
        feed(5, 0)
        vm.startGameLoop()
        advanceUntil(2_000) { vm.repState.value == RepState.WAITING_FOR_ACTIVITY }
        feed(40, 1) // above the default target of 21
        advanceUntil(500) { vm.repState.value == RepState.HOLDING }
        // Released after about 1 s of holding, which is short of the 3 s hold.
        advance(1_000)
        feed(5, 0)
        advanceUntil(3_000) { vm.sessionResult.value.attempts == 1 }
        assertEquals(0, vm.repsCompleted.value)

        advanceUntil(3_000) { vm.repState.value == RepState.WAITING_FOR_ACTIVITY }
        feed(40, 1)
        advanceUntil(500) { vm.repState.value == RepState.HOLDING }
        advance(3_100)
        // After 3.1 s of holding, the rep waits for the muscle to relax before it counts.
        assertEquals(RepState.WAITING_FOR_RELAXATION, vm.repState.value)
        feed(5, 0)
        advanceUntil(500) { vm.repsCompleted.value == 1 }
        assertEquals(2, vm.sessionResult.value.attempts)
    }
}
