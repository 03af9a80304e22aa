/*
 * Launches the app against a locally started EmgDeviceStandIn and dumps what its first screen
 * shows. The rule chain starts the device before the compose rule launches MainActivity, so the
 * host and port properties are already set when the app starts. The test waits for the sign-in
 * text, walks the semantics tree level by level to print every text, then copies the window's
 * pixels into a PNG.
 */
package com.jalnetix

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.jalnetix.home.startDeviceAndWifi
import com.jalnetix.ui.MainActivity
import java.io.File
import org.junit.Rule
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import androidx.test.core.app.ApplicationProvider
import stubs.emgdevice.EmgDeviceStandIn
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * README's start command: starts the stand-in EMG device on this machine, points the app at it and
 * starts the app (MainActivity) under Robolectric, prints what the first screen shows and saves a
 * screenshot to target/first-screen.png. Not part of the test run.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    /**
     * Not annotated as a rule itself; it runs only through the chain below, which fixes its order
     * after the device start.
     */
    private val compose = createAndroidComposeRule<MainActivity>()
    private var device: EmgDeviceStandIn? = null

    /**
     * The outer rule runs first, so the device is listening before the activity is created.
     */
    @get:Rule
    val rules: TestRule = RuleChain.outerRule { base, _ ->
        device = startDeviceAndWifi(ApplicationProvider.getApplicationContext())
        base
    }.around(compose)

    @Test
    fun start() {
        // The port is read back from the system property that startDeviceAndWifi set.
        println("Stand-in EMG device on 127.0.0.1:${System.getProperty("neuropulse.device.port")}")
        compose.waitForText("Continue offline")
        // Each sequence step is the next level's children; ifEmpty turns an empty level into null,
        // which ends the sequence. Nodes without a Text property are dropped, and multi-part texts
        // are joined with spaces.
        val texts = compose.onAllNodes(isRoot()).fetchSemanticsNodes(atLeastOneRootRequired = true).flatMap { root ->
            generateSequence(listOf(root)) { level -> level.flatMap { it.children }.ifEmpty { null } }.flatten()
                .mapNotNull { node -> node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") }
        }
        println("First screen shows:")
        texts.distinct().forEach { println("  $it") }

        val activity = compose.activity
        val view = activity.window.decorView
        // The bitmap matches the decor view's size; the class's NATIVE graphics mode is what makes
        // Robolectric render real pixels to copy.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        var copied = false
        // The result callback is posted on the main looper, so the looper must be idled before
        // copied can be read.
        PixelCopy.request(activity.window, bitmap, { copied = it == PixelCopy.SUCCESS }, Handler(Looper.getMainLooper()))
        shadowOf(Looper.getMainLooper()).idle()
        val out = File("target/first-screen.png")
        // Nothing is written if the copy failed; the relative path resolves against the process
        // working directory.
        if (copied) out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println(if (copied) "Screenshot: ${out.absolutePath}" else "Screenshot could not be taken")
        device?.stop()
    }
}
