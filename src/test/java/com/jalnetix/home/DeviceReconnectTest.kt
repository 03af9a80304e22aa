/*
 * Exercises TcpSocketManager directly against EmgDeviceStandIn; the activity only supplies a
 * context and drives the main looper while waiting. The first test shows that a dropped link
 * passes through RECALIBRATING back to READY and that packets flow again. The second shows that a
 * failed first connect throws to the caller and leaves DISCONNECTED.
 */
package com.jalnetix.home

import androidx.compose.ui.test.junit4.createAndroidComposeRule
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
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import stubs.emgdevice.EmgDeviceStandIn

@RunWith(AndroidJUnit4::class)
class DeviceReconnectTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()
    /**
     * A fresh device per test; tearDown stops it even when the test already has.
     */
    private val device = EmgDeviceStandIn()

    @After
    fun tearDown() { device.stop() }

    @Test
    fun streamResumesAfterTheLinkDrops() {
        startDeviceAndWifi(compose.activity, device)
        val manager = TcpSocketManager(compose.activity.applicationContext)
        // Collected on an IO thread and read on the test thread, hence synchronized. Recording
        // every state catches a RECALIBRATING that polling the current value could miss.
        val states = Collections.synchronizedList(mutableListOf<ConnectionState>())
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch { manager.connectionState.collect { states.add(it) } }
        // Launched separately, since connectAndStream keeps running while it streams.
        scope.launch { manager.connectAndStream() }
        compose.waitUntil(10_000) { manager.connectionState.value == ConnectionState.READY }
        device.dropClient()
        compose.waitUntil(10_000) { ConnectionState.RECALIBRATING in states }
        compose.waitUntil(10_000) { manager.connectionState.value == ConnectionState.READY }
        var packets = 0
        // The stream is collected only after the reconnect, so the count proves data arrives on
        // the new link.
        scope.launch { manager.dataStream.collect { packets++ } }
        compose.waitUntil(5_000) { packets > 100 }
        assertTrue(manager.isConnected.value)
        // The manager is disconnected before the scope is cancelled, which also stops both
        // collectors.
        manager.disconnect()
        scope.cancel()
    }

    @Test
    fun aFirstConnectThatFailsReachesTheCaller() {
        startDeviceAndWifi(compose.activity, device)
        // Stopped before connecting, so the address published above has nothing listening.
        device.stop()
        val manager = TcpSocketManager(compose.activity.applicationContext)
        assertThrows(Exception::class.java) { runBlocking { manager.connectAndStream() } }
        assertEquals(ConnectionState.DISCONNECTED, manager.connectionState.value)
    }
}
