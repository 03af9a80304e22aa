package com.jalnetix.connection

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import java.io.InputStreamReader
import java.net.InetSocketAddress
import java.net.Socket
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext

@Singleton
class TcpSocketManager @Inject constructor(
    @ApplicationContext private val context: Context
) {
    private var socket: Socket? = null
    @Volatile private var isStreaming = false

    private val _isConnected = MutableStateFlow(false)
    val isConnected: StateFlow<Boolean> = _isConnected.asStateFlow()

    private val _connectionState = MutableStateFlow(ConnectionState.DISCONNECTED)
    val connectionState: StateFlow<ConnectionState> = _connectionState.asStateFlow()

    // Hot stream emitting continuous EMG packets via Kotlin Flow
    private val _dataStream = MutableSharedFlow<EmgDataPacket>(extraBufferCapacity = 2000)
    val dataStream: SharedFlow<EmgDataPacket> = _dataStream

    private var sampleIndex = 0L

    /**
     * Runs until disconnect or an unrecoverable error; on a read failure while streaming it calls
     * itself again after 500 ms, so each retry nests one more call on the stack. The device
     * address is a setting: the system properties neuropulse.device.host and
     * neuropulse.device.port, by default the ESP32 access point 192.168.4.1:8080.
     */
    suspend fun connectAndStream(
        host: String = System.getProperty("neuropulse.device.host", "192.168.4.1"),
        port: Int = System.getProperty("neuropulse.device.port", "8080").toInt()
    ) {
        withContext(Dispatchers.IO) {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            var foundWifi = false
            // Binds the whole process to a Wi-Fi network, so later sockets in this process route
            // over it rather than cellular: the one the process is bound to already (the device's,
            // once requested), else the first found.
            for (network in listOfNotNull(connectivityManager.boundNetworkForProcess) + connectivityManager.allNetworks) {
                val capabilities = connectivityManager.getNetworkCapabilities(network)
                if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    connectivityManager.bindProcessToNetwork(network)
                    foundWifi = true
                    break
                }
            }
            if (!foundWifi) {
                _connectionState.value = ConnectionState.ERROR
                throw Exception("No Wi-Fi network detected! Please connect to ESP32.")
            }

            try {
                // Determine if we are establishing a fresh link or recovering
                if (_connectionState.value == ConnectionState.INTERRUPTED) {
                    _connectionState.value = ConnectionState.RECALIBRATING
                } else {
                    _connectionState.value = ConnectionState.CONNECTING
                }

                // The previous attempt's socket is closed, and the new one is kept before it
                // connects, so a failed attempt's socket is closed by the next one or by disconnect.
                socket?.close()
                socket = Socket()
                socket?.apply {
                    tcpNoDelay = true
                    val address = InetSocketAddress(host, port)
                    // Times out after 5000 ms, which lands in the catch and, if still streaming,
                    // triggers another attempt.
                    connect(address, 5000)
                }
                isStreaming = true
                _isConnected.value = true
                if (_connectionState.value == ConnectionState.CONNECTING) {
                    _connectionState.value = ConnectionState.SOCKET_CONNECTED
                }

                // Calibration sequence before the stream is reported as ready
                delay(150)
                _connectionState.value = if (_connectionState.value == ConnectionState.RECALIBRATING) ConnectionState.RECALIBRATING else ConnectionState.CALIBRATING
                delay(2350)
                // A disconnect during the calibration wait clears isStreaming, so READY is not
                // reported over a closed link.
                if (isStreaming) {
                    _connectionState.value = ConnectionState.READY
                }

                // Uses the platform default charset, since none is passed.
                val reader = InputStreamReader(socket?.getInputStream())
                val buffer = CharArray(4096) // Large enough to hold several telemetry lines per read
                val lineBuilder = StringBuilder()

                while (isStreaming) {
                    val charsRead = reader.read(buffer)
                    if (charsRead == -1) {
                        if (isStreaming) throw IOException("Stream closed unexpectedly")
                        break
                    }

                    // A read can end mid-line, so text is kept until a newline arrives and the
                    // remainder waits for the next read.
                    lineBuilder.append(buffer, 0, charsRead)
                    
                    var newlineIndex = lineBuilder.indexOf("\n")
                    while (newlineIndex != -1) {
                        val line = lineBuilder.substring(0, newlineIndex).trim()
                        lineBuilder.delete(0, newlineIndex + 1)

                        // Skip empty lines and the header line
                        if (line.isNotEmpty() && !line.startsWith("time")) {
                            val parts = line.split(",")
                            if (parts.size >= 5) {
                                try {
                                    val packet = EmgDataPacket(
                                        timestampMs = sampleIndex * 2L, // 500 Hz (2ms interval) virtual time
                                        raw = parts[1].toInt(),
                                        centered = parts[2].toInt(),
                                        envelope = parts[3].toInt(),
                                        trigger = parts[4].toInt()
                                    )
                                    // tryEmit never suspends; once the 2000-packet buffer is full
                                    // with slow collectors, packets are dropped instead of
                                    // stalling the reader.
                                    _dataStream.tryEmit(packet)
                                    sampleIndex++
                                } catch (e: NumberFormatException) {
                                    // Ignore malformed lines
                                }
                            }
                        }
                        newlineIndex = lineBuilder.indexOf("\n")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // disconnect clears isStreaming, so a socket closed on purpose ends quietly
                // instead of reconnecting.
                if (isStreaming) {
                    _connectionState.value = ConnectionState.INTERRUPTED
                    _isConnected.value = false
                    delay(500) // Small delay before auto-reconnecting
                    connectAndStream(host, port) // Automatic resumption
                } else if (_connectionState.value == ConnectionState.CONNECTING) {
                    // A first connect that fails reaches the caller.
                    throw e
                }
            } finally {
                // Runs after a recursive retry returns too; only a stopped stream tears down here.
                if (!isStreaming) {
                    disconnect()
                }
            }
        }
    }

    fun disconnect() {
        isStreaming = false
        _isConnected.value = false
        _connectionState.value = ConnectionState.DISCONNECTED
        try {
            socket?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        socket = null
        // Restarts virtual time so the next session begins at 0 ms; an automatic reconnect does
        // not reset it.
        sampleIndex = 0L
    }
}
