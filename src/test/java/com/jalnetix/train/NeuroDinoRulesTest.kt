/*
 * Checks the NeuroDino game rules: how a jump level is chosen from the envelope, and that the run
 * ends when the dino meets an obstacle. Packets are pushed into a TcpSocketManager marked
 * connected, so the view model reads them as if from a device. The jump test waits on wall-clock
 * time for the collectors, while the obstacle test steps the compose clock by hand.
 */
package com.jalnetix.train

import android.content.ComponentName
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.jalnetix.connection.TcpSocketManager
import com.jalnetix.ui.screens.neurodino.DinoActionState
import com.jalnetix.ui.screens.neurodino.JumpLevel
import com.jalnetix.ui.screens.neurodino.NeuroDinoScreen
import com.jalnetix.ui.screens.neurodino.NeuroDinoState
import com.jalnetix.ui.screens.neurodino.NeuroDinoViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.robolectric.Shadows.shadowOf
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class NeuroDinoRulesTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Not a rule itself; it is chained below the registration step so its activity can start.
     */
    private val compose = createComposeRule()

    /** The compose rule's host activity, registered for Robolectric before the rule starts it. */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule { base, _ ->
        shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
        // Returns the inner statement unchanged; the rule's only job is registering
        // ComponentActivity with the package manager.
        base
    }.around(compose)
    /**
     * Marked connected before the view model is built, so it sees a live link.
     */
    private val tcp = TcpSocketManager(context).apply { markConnected() }
    private val vm = NeuroDinoViewModel(tcp, context)

    @Test
    fun jumpLevelIsTheEnvelopeAgainstTheCalibratedReference() {
        // Runs pending main-looper work the view model posted at creation, before the game starts.
        advance(10)
        // With a reference of 400, envelopes of 100, 300 and 400 are 25%, 75% and 100% of it, and
        // map to SHORT, MEDIUM and HIGH.
        vm.calibrationData.value.comfortableSessionReference = 400f
        vm.startGame()
        for ((envelope, level) in listOf(100 to JumpLevel.SHORT, 300 to JumpLevel.MEDIUM, 400 to JumpLevel.HIGH)) {
            Thread.sleep(510) // jumps are at least 500 ms apart
            // The first triggered packet starts a jump, and the same packet again moves it to
            // airborne.
            tcp.send(envelope, 1)
            waitReal { vm.dinoActionState.value == DinoActionState.JUMP_STARTED }
            assertEquals(level, vm.jumpLevel.value)
            tcp.send(envelope, 1)
            waitReal { vm.dinoActionState.value == DinoActionState.AIRBORNE }
            // The landing is marked by hand, then two rest packets make the dino ready for the
            // next jump.
            vm.markLanding()
            tcp.send(0, 0)
            tcp.send(0, 0)
            waitReal { vm.dinoActionState.value == DinoActionState.READY_FOR_NEXT_JUMP }
        }
    }

    @Test
    fun theRunEndsWhenTheDinoHitsAnObstacle() {
        // Frames only run when the clock is moved on below, which makes obstacle timing exact.
        compose.mainClock.autoAdvance = false
        compose.setContent { NeuroDinoScreen(vm) }
        advance(10)
        vm.startGame()
        // The first obstacle starts 840 units ahead of the dino and closes 8 units a 16 ms frame.
        compose.mainClock.advanceTimeBy(1_200)
        assertEquals(NeuroDinoState.PLAYING, vm.screenState.value)
        compose.mainClock.advanceTimeBy(1_000)
        assertEquals(NeuroDinoState.GAME_OVER, vm.screenState.value)
        // It ended on the first obstacle, which was never cleared, though the score had already
        // risen.
        assertEquals(0, vm.gameState.value.obstaclesCleared)
        assertTrue(vm.gameState.value.score > 0)
    }
}
