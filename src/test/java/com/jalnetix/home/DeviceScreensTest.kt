/*
 * Runs two UI flows from a clean app state. Connect Device links to the device and Reset
 * connection drops the link. Demo mode chosen in Settings shows on home with Connect disabled, and
 * the live trace keeps a minimum gap below its legend.
 */
package com.jalnetix.home

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertTrue
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.jalnetix.continueOffline
import com.jalnetix.tapInDrawer
import com.jalnetix.ui.MainActivity
import com.jalnetix.waitForText
import org.junit.After
import org.junit.Rule
import com.jalnetix.startingClean
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import stubs.emgdevice.EmgDeviceStandIn

@RunWith(AndroidJUnit4::class)
class DeviceScreensTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: TestRule = startingClean(compose)
    private var device: EmgDeviceStandIn? = null

    @After
    fun tearDown() { device?.stop() }

    @Test
    fun connectDeviceLinksAndResetDropsTheLink() {
        // The activity already exists, but the device properties are set before the connect button
        // is pressed.
        device = startDeviceAndWifi(compose.activity)
        compose.continueOffline()
        compose.onNodeWithText("Connect Device").tapInDrawer()
        compose.onNodeWithText("Connect to device").performClick()
        compose.waitForText("Status: READY")
        compose.waitForText("Connected")
        compose.onNodeWithText("Reset connection").performClick()
        compose.waitForText("Status: DISCONNECTED")
        compose.onNodeWithText("Connect to device").assertExists()
    }

    @Test
    fun demoModeFromSettingsShowsOnHomeWithoutDevice() {
        compose.continueOffline()
        compose.onNodeWithText("Settings").tapInDrawer()
        compose.onNodeWithText("Review demo mode").performClick()
        // Back through the activity's dispatcher returns from Settings to home.
        compose.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForText("Start Assessment")
        compose.onNodeWithText("Review demo mode").assertExists()
        compose.onNodeWithText("Connect").assertIsNotEnabled()
        // The live trace has room under its legend, above the next control.
        val legend = compose.onNodeWithText("Activity Detected").fetchSemanticsNode()
        val next = compose.onNodeWithText("Session duration", substring = true).fetchSemanticsNode()
        // Gap in pixels from the legend's bottom edge to the next control's top edge.
        val gap = next.positionInRoot.y - legend.positionInRoot.y - legend.size.height
        // 150 dp is converted with the test's density, so the check holds at any screen density.
        assertTrue("$gap px", gap > with(compose.density) { 150.dp.toPx() })
    }
}
