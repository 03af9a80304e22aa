package com.jalnetix.ui.screens

import androidx.compose.runtime.MutableState

// Drops the connection and forgets the discovered device
internal fun resetConnection(
    connected: MutableState<Boolean>,
    deviceFound: MutableState<Boolean>,
) {
    // Both flags are cleared, so no device remains found afterwards.
    connected.value = false
    deviceFound.value = false
}
