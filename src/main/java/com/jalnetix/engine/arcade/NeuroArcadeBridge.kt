/*
 * Forwards input events from the GameInputListener callbacks into a WebView page by evaluating
 * JavaScript calls on window.NeuroPulseGame. Each call checks that the object exists, so events
 * sent before the page defines it are ignored. The @JavascriptInterface methods are the calls the
 * page makes back. The game-over-with-stats and exit calls move onto the main-thread scope and
 * then post to the WebView before invoking the host's callbacks.
 */
package com.jalnetix.engine.arcade

import android.webkit.JavascriptInterface
import android.webkit.WebView
import gameinput.GameInputListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Bridge forwarding input events to the web game through
 * window.NeuroPulseGame.flexStart()/flexEnd()/setActivation() and receiving its callbacks.
 */
class NeuroArcadeBridge(
    private val webView : WebView,
    private val onExit  : () -> Unit,
    private val onSaveStats : ((score: Int, flexes: Int, time: Int, control: Int) -> Unit)? = null,
) : GameInputListener {
 
    /**
     * Runs everything on the main thread, whichever thread calls in, because
     * WebView.evaluateJavascript and the host callbacks are UI-thread work.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
 
    // ── GameInputListener → Web Game ─────────────────────────────────────────
 
    override fun onActivationLevelChanged(level: Float) {
        // The Float is interpolated with its Kotlin string form, so a level of 0.75f produces
        // setActivation(0.75).
        evaluateJavascript("if (window.NeuroPulseGame) window.NeuroPulseGame.setActivation($level);")
    }
 
    override fun onFlexStart() {
        evaluateJavascript("if (window.NeuroPulseGame) window.NeuroPulseGame.flexStart();")
    }
 
    override fun onFlexEnd() {
        evaluateJavascript("if (window.NeuroPulseGame) window.NeuroPulseGame.flexEnd();")
    }
 
    override fun onHoldProgress(progress: Long) {
    }
 
    override fun onHoldComplete() {
        evaluateJavascript("if (window.NeuroPulseGame) window.NeuroPulseGame.holdComplete();")
    }
 
    override fun onRelaxDetected() {
        evaluateJavascript("if (window.NeuroPulseGame) window.NeuroPulseGame.relaxDetected();")
    }
 
    // ── Web Game → Native ────────────────────────────────────────────────────
 
    @JavascriptInterface
    fun onGameReady() { }
 
    @JavascriptInterface
    fun onGameStarted() { }
 
    @JavascriptInterface
    fun onScoreUpdated(score: Int) { }
 
    @JavascriptInterface
    fun onGameOver(finalScore: Int) { }
 
    /**
     * Called from the web game when it ends; saves the stats and exits.
     */
    @JavascriptInterface
    fun onGameOverWithStats(score: Int, flexes: Int, timePlayedSecs: Int, controlPercent: Int) {
        // JavascriptInterface methods are called on a WebView background thread, so this coroutine
        // moves the save onto the main thread. If onSaveStats is null nothing is saved, but the
        // exit still happens.
        scope.launch {
            // The save callback is invoked first. onExit is then queued on the WebView, so it runs
            // only after this call returns.
            onSaveStats?.invoke(score, flexes, timePlayedSecs, controlPercent)
            // Navigate from Main thread
            webView.post { onExit() }
        }
    }
 
    @JavascriptInterface
    fun triggerHapticFeedback(intensity: String) {}
 
    @JavascriptInterface
    fun exitGame() {
        scope.launch { webView.post { onExit() } }  // call off the javascript thread
    }
 
    private fun evaluateJavascript(script: String) {
        // The result callback is null, so any value the script returns is discarded. Launching on
        // the main scope keeps the scripts in the order the events arrived.
        scope.launch { webView.evaluateJavascript(script, null) }
 }
}
