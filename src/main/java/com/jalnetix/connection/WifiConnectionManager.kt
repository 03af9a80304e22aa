/*
 * Requests a system Wi-Fi connection to a named access point and reports its progress in a state
 * flow: Connecting, then Connected, Error or Disconnected. One callback per request drives every
 * later change: on availability it records the network and binds the whole process to it, and on
 * loss it clears both. disconnect undoes the request, the record and the binding together.
 */
package com.jalnetix.connection

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiNetworkSpecifier
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

@Singleton
class WifiConnectionManager @Inject constructor(
    private val context: Context
) {
    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * Kept so the same callback object can be unregistered later; null when no request stands.
     */
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    /**
     * Set by the callback when the network becomes available, and cleared on loss or disconnect.
     */
    var currentNetwork: Network? = null

    private val _connectionState = MutableStateFlow<WifiConnectionState>(WifiConnectionState.Disconnected)
    val connectionState: StateFlow<WifiConnectionState> = _connectionState

    /**
     * Asks the system for a Wi-Fi network matching this SSID; an earlier request is released
     * first, so disconnect always releases the one that stands.
     */
    fun connectToDeviceWifi(ssid: String) {
        networkCallback?.let { connectivityManager.unregisterNetworkCallback(it) }
        _connectionState.value = WifiConnectionState.Connecting

        val specifier = WifiNetworkSpecifier.Builder()
            .setSsid(ssid)
            .build()

        // The default request requires internet capability, so dropping it lets an access point
        // without internet access satisfy the request.
        val request = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .setNetworkSpecifier(specifier)
            .build()

        networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                currentNetwork = network
                _connectionState.value = WifiConnectionState.Connected
                // Bind process to this network so standard sockets route exclusively over ESP32 Wi-Fi
                connectivityManager.bindProcessToNetwork(network)
            }

            override fun onUnavailable() {
                super.onUnavailable()
                _connectionState.value = WifiConnectionState.Error("Wi-Fi network not found or user rejected.")
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                currentNetwork = null
                _connectionState.value = WifiConnectionState.Disconnected
                // Clearing the binding returns the process to default routing, so later sockets
                // stop targeting the lost network.
                connectivityManager.bindProcessToNetwork(null)
            }
        }

        // Results arrive later through the callback, so the state stays Connecting until one of
        // them fires.
        connectivityManager.requestNetwork(request, networkCallback!!)
    }

    fun disconnect() {
        networkCallback?.let { connectivityManager.unregisterNetworkCallback(it) }
        networkCallback = null
        currentNetwork = null
        connectivityManager.bindProcessToNetwork(null)
        _connectionState.value = WifiConnectionState.Disconnected
    }
}
