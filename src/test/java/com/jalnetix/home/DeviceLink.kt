/*
 * Starts the device on the port its start() returns and publishes loopback plus that port through
 * the neuropulse.device.* system properties. It also replaces the capabilities of Robolectric's
 * active network with ones that include the Wi-Fi transport.
 */
package com.jalnetix.home

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.emgdevice.EmgDeviceStandIn

/** Starts the stand-in device, points the app at it and gives the phone a Wi-Fi network. */
fun startDeviceAndWifi(context: Context, device: EmgDeviceStandIn = EmgDeviceStandIn()): EmgDeviceStandIn {
    val port = device.start()
    System.setProperty("neuropulse.device.host", "127.0.0.1")
    System.setProperty("neuropulse.device.port", port.toString())
    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val caps = ShadowNetworkCapabilities.newInstance()
    shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
    // Only the current active network is given these capabilities.
    shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    return device
}
