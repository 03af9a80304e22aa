package com.jalnetix.home

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeRight
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.jalnetix.connection.ConnectionState
import com.jalnetix.connection.TcpSocketManager
import com.jalnetix.ui.MainActivity
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import stubs.emgdevice.EmgDeviceStandIn

@RunWith(AndroidJUnit4::class)
class DeviceLinkTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()
    private val device = EmgDeviceStandIn()

    @After
    fun tearDown() { device.stop() }

    private fun waitForText(text: String) = compose.waitUntil(20_000) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    private fun openFromDrawer(item: String) {
        compose.onNodeWithText("Continue offline").performClick()
        compose.onRoot().performTouchInput { swipeRight() }
        compose.onAllNodesWithText(item)[0].performClick()
        compose.waitForIdle()
    }

    @Test
    fun connectDeviceScreenConnectsAndDrops() {
        startDeviceAndWifi(compose.activity, device)
        openFromDrawer("Connect Device")
        compose.onNodeWithText("Connect to device").performClick()
        waitForText("NeuroPulse-ESP32")
        compose.onNodeWithText("Connected").performClick()
        waitForText("Status: DISCONNECTED")
        compose.onNodeWithText("Connect to device").assertExists()
    }

    @Test
    fun demoModeFromSettingsShowsSyntheticSignalAndBlocksConnect() {
        openFromDrawer("Settings")
        compose.onNodeWithText("Review demo mode").performClick()
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        waitForText("Review demo mode")
        compose.onNodeWithText("Connect").assertIsNotEnabled()
    }

    @Test
    fun streamResumesAfterTheLinkDrops() {
        startDeviceAndWifi(compose.activity, device)
        val manager = TcpSocketManager(compose.activity.applicationContext)
        val states = Collections.synchronizedList(mutableListOf<ConnectionState>())
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch { manager.connectionState.collect { states.add(it) } }
        scope.launch { manager.connectAndStream() }
        compose.waitUntil(10_000) { manager.connectionState.value == ConnectionState.READY }
        device.dropClient()
        compose.waitUntil(10_000) { ConnectionState.RECALIBRATING in states }
        compose.waitUntil(10_000) { manager.connectionState.value == ConnectionState.READY }
        var packets = 0
        scope.launch { manager.dataStream.collect { packets++ } }
        compose.waitUntil(5_000) { packets > 100 }
        assertTrue(manager.isConnected.value)
        manager.disconnect()
        scope.cancel()
    }
}
