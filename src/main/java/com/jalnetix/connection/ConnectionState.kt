/*
 * Stages of the device socket link, including calibration and interrupted-link recovery.
 */
package com.jalnetix.connection

enum class ConnectionState {
    DISCONNECTED,
    CONNECTING,
    SOCKET_CONNECTED,
    CALIBRATING,
    READY,
    INTERRUPTED,
    RECALIBRATING,
    ERROR
}
