/*
 * Hilt-injected view model that passes on the TCP manager's connection state and keeps a demo-mode
 * flag, which starts false and changes only through setDemoMode.
 */
package com.jalnetix.ui.screens.neuromotion

import androidx.lifecycle.ViewModel
import com.jalnetix.connection.TcpSocketManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@HiltViewModel
class NeuroMotionViewModel @Inject constructor(
    val tcpSocketManager: TcpSocketManager
) : ViewModel() {
    /**
     * This is the manager's own flow object, so collectors see its updates directly.
     */
    val isConnected: StateFlow<Boolean> = tcpSocketManager.isConnected
    private val _isDemoMode = MutableStateFlow(false)
    val isDemoMode = _isDemoMode.asStateFlow()

    fun setDemoMode(enabled: Boolean) {
        _isDemoMode.value = enabled
    }
}
