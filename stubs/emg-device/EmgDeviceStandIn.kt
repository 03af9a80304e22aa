// STAND-IN, not the product: a stand-in for the NeuroPulse ESP32 EMG device, which no registry
// serves. A small TCP server that streams the text lines TcpSocketManager parses,
// "time,raw,centered,envelope,trigger", about 500 a second, from a CSV file (same columns, header
// optional) or a built-in rest/active pattern (active 4 s in every 10 s). It accepts one client at
// a time and takes a new one after a drop. Run: EmgDeviceStandIn <port> [csv-file]
package stubs.emgdevice

import java.io.File
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import kotlin.random.Random

class EmgDeviceStandIn(private val port: Int = 0, private val csv: File? = null) {
    private var server: ServerSocket? = null
    @Volatile private var client: Socket? = null
    @Volatile private var running = false

    /** Binds and starts serving on a background thread; returns the bound port. */
    fun start(): Int {
        val s = ServerSocket()
        s.reuseAddress = true
        s.bind(InetSocketAddress(port))
        server = s
        running = true
        Thread({
            while (running) {
                val c = try { s.accept() } catch (e: Exception) { break }
                client = c
                try { stream(c) } catch (e: Exception) { } finally { c.close() }
            }
        }, "emg-device-stand-in").apply { isDaemon = true }.start()
        return s.localPort
    }

    /** Closes the current client only, as a dropped link would; the server keeps listening. */
    fun dropClient() {
        client?.close()
    }

    fun stop() {
        running = false
        server?.close()
        client?.close()
    }

    private fun lines(): Sequence<String> {
        val rows = csv?.readLines()?.filter { it.isNotBlank() && !it.startsWith("time") }
        return if (rows != null) generateSequence(0) { (it + 1) % rows.size }.map { rows[it] }
        else generateSequence(0L) { it + 1 }.map { i ->
            val active = (i % 5000) >= 3000
            val centered = if (active) Random.nextInt(-400, 400) else Random.nextInt(-30, 30)
            val envelope = if (active) 400 + Random.nextInt(100) else 30 + Random.nextInt(20)
            "$i,${centered + 2048},$centered,$envelope,${if (active) 1 else 0}"
        }
    }

    private fun stream(c: Socket) {
        val out = c.getOutputStream().bufferedWriter()
        out.write("time,raw,centered,envelope,trigger\n")
        val start = System.nanoTime()
        var sent = 0L
        for (line in lines()) {
            if (!running) break
            out.write(line)
            out.write("\n")
            sent++
            // Keeps to 500 lines a second, sent in batches of 10 every 20 ms.
            if (sent % 10 == 0L) {
                out.flush()
                val due = start + sent * 2_000_000L
                val wait = (due - System.nanoTime()) / 1_000_000L
                if (wait > 0) Thread.sleep(wait)
            }
        }
    }
}

fun main(args: Array<String>) {
    val port = args.getOrNull(0)?.toInt() ?: 8080
    val device = EmgDeviceStandIn(port, args.getOrNull(1)?.let { File(it) })
    println("EMG device stand-in listening on port ${device.start()}")
    Thread.currentThread().join()
}
