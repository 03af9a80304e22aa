package com.jalnetix.train

import com.jalnetix.connection.EmgDataPacket
import com.jalnetix.connection.TcpSocketManager
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowLooper

/** A recording at 500 samples a second, which the stand-in device loops: rest, then a clear contraction. */
fun contractionsCsv(restMs: Int, contractionMs: Int): File = File.createTempFile("contractions", ".csv").apply {
    deleteOnExit()
    // One row every 2 ms, so (restMs + contractionMs) / 2 rows: 1800 + 1200 gives 1500 rows, the
    // first 900 ending in 0 and the last 600 in 1.
    writeText((0 until (restMs + contractionMs) / 2).joinToString("\n") { if (it < restMs / 2) "$it,2048,0,40,0" else "$it,2448,400,450,1" })
}

/**
 * Reads a private field by name, so renaming the field breaks every helper here with
 * NoSuchFieldException.
 */
@Suppress("UNCHECKED_CAST")
private fun TcpSocketManager.flow(name: String) = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)

/** The link as the socket reader leaves it: connected, with one parsed packet handed to the collectors. */
fun TcpSocketManager.markConnected() { (flow("_isConnected") as MutableStateFlow<Boolean>).value = true }

fun TcpSocketManager.send(envelope: Int, trigger: Int) {
    val stream = flow("_dataStream") as MutableSharedFlow<EmgDataPacket>
    // A shared flow with no collector drops what tryEmit hands it, so the packet waits for a
    // subscriber.
    waitReal { stream.subscriptionCount.value > 0 }
    stream.tryEmit(EmgDataPacket(0L, 0, 0, envelope, trigger))
}

/** Waits on the wall clock for the collectors (on IO or Default threads). */
fun waitReal(ms: Long = 5_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + ms
    while (!condition()) {
        assertTrue("condition not met in $ms ms", System.currentTimeMillis() < end)
        Thread.sleep(5)
    }
}

/** Moves the main looper's clock on, 10 ms at a time, until the condition holds. */
fun advanceUntil(maxMs: Long, condition: () -> Boolean) {
    // t counts virtual time only; the wall clock plays no part.
    var t = 0L
    while (!condition()) {
        assertTrue("condition not met in $maxMs virtual ms", t < maxMs)
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
        t += 10
    }
}

/**
 * Runs everything due on the main looper within ms of virtual time in one step.
 */
fun advance(ms: Long) = ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)
