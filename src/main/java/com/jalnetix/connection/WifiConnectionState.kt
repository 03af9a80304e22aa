package com.jalnetix.connection

/**
 * States of the Wi-Fi link to the device's access point; Error carries the reason shown to the user.
 */
sealed class WifiConnectionState {
    object Disconnected : WifiConnectionState()
    object Connecting : WifiConnectionState()
    object Connected : WifiConnectionState()
    /**
     * The only state with data; its message is shown to the user.
     */
    data class Error(val message: String) : WifiConnectionState()
}
