package com.jalnetix.knee

import android.content.Context
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.jalnetix.connection.ConnectionState
import com.jalnetix.connection.TcpSocketManager
import com.jalnetix.database.alerts.NeuroAlertDatabase
import com.jalnetix.database.neuroknee.NeuroKneeDatabase
import com.jalnetix.database.reports.UniversalReportDatabase
import com.jalnetix.home.startDeviceAndWifi
import com.jalnetix.repository.NeuroAlertRepositoryImpl
import com.jalnetix.repository.UniversalReportRepositoryImpl
import com.jalnetix.services.LockScreenPrivacyFormatter
import com.jalnetix.services.NeuroNotificationCoordinator
import com.jalnetix.services.NotificationChannelManager
import com.jalnetix.ui.screens.neuroknee.NeuroKneeViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import stubs.emgdevice.EmgDeviceStandIn

/** The pre-session signal check of NeuroKneeViewModel, fed by the stand-in device. */
@RunWith(AndroidJUnit4::class)
class NeuroKneeSignalCheckTest {
    @get:Rule val folder = TemporaryFolder()
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * One socket manager is shared by the view model and the streaming coroutine, so the view
     * model sees the packets connectAndStream receives.
     */
    private val tcp = TcpSocketManager(context)
    /**
     * Streaming runs off the test thread so waitUntil can keep polling; tearDown cancels this
     * scope.
     */
    private val link = CoroutineScope(Dispatchers.IO)
    /**
     * Stays null in the test that starts no device, hence the safe call in tearDown.
     */
    private var device: EmgDeviceStandIn? = null

    @After
    fun tearDown() { tcp.disconnect(); link.cancel(); device?.stop() }

    private fun viewModel(): NeuroKneeViewModel {
        // The same alert repository also goes to the notification coordinator, so both use one
        // in-memory database.
        val alerts = NeuroAlertRepositoryImpl(Room.inMemoryDatabaseBuilder(context, NeuroAlertDatabase::class.java).build().neuroAlertDao())
        return NeuroKneeViewModel(
            context, tcp,
            Room.inMemoryDatabaseBuilder(context, NeuroKneeDatabase::class.java).build().neuroKneeSessionDao(),
            UniversalReportRepositoryImpl(Room.inMemoryDatabaseBuilder(context, UniversalReportDatabase::class.java).build().universalReportDao()),
            alerts, NeuroNotificationCoordinator(context, alerts, NotificationChannelManager(context), LockScreenPrivacyFormatter())
        )
    }

    private fun waitUntil(condition: () -> Boolean) {
        // 15 s deadline, measured in nanoseconds on the monotonic clock.
        val end = System.nanoTime() + 15_000_000_000L
        while (!condition()) {
            // Fails as soon as the deadline passes while the condition is still false.
            assertTrue("timed out", System.nanoTime() < end)
            Thread.sleep(50)
            // Runs tasks posted to the paused main looper; without this, main-thread state updates
            // would never land.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test(timeout = 60_000)
    fun noStreamMeansNoSignal() {
        val vm = viewModel()
        vm.proceedToSignalCheck()
        // With no connection the check ends in an error state, not a ready one.
        waitUntil { vm.signalCheck.value.hasError }
        assertEquals("No signal detected. Connect device from Home.", vm.signalCheck.value.status)
    }

    @Test(timeout = 60_000)
    fun thresholdIsRestingMedianPlusTwoAndAHalfTimesMadPlusOne() {
        // Envelope alternating 40 and 48: median 48 (the upper middle), MAD 8, threshold 48 + 9 × 2.5.
        val csv = folder.newFile().apply { writeText((0 until 100).joinToString("\n") { "$it,2048,0,${if (it % 2 == 0) 40 else 48},0" }) }
        // Kept in the field so tearDown stops it.
        device = startDeviceAndWifi(context, EmgDeviceStandIn(0, csv))
        link.launch { tcp.connectAndStream() }
        // Waits for READY before creating the view model, so its check starts with packets already
        // flowing.
        waitUntil { tcp.connectionState.value == ConnectionState.READY }
        val vm = viewModel()
        vm.proceedToSignalCheck()
        // Either outcome ends the wait, and the status assertion then tells them apart.
        waitUntil { vm.signalCheck.value.isReady || vm.signalCheck.value.hasError }
        assertEquals("Signal ready. You may start the test.", vm.signalCheck.value.status)
        vm.startSession()
        // The threshold reads 0 until the started session has computed it.
        waitUntil { vm.displayData.value.sessionThreshold != 0f }
        // 48 + (8 + 1) × 2.5 = 48 + 22.5 = 70.5.
        assertEquals(70.5f, vm.displayData.value.sessionThreshold, 0.001f)
        vm.stopSession()
    }
}
