/*
 * Exposes the repository's active-alert and unread-count flows as StateFlows and forwards each
 * user action to the repository in viewModelScope. Expired alerts are purged once, when the view
 * model is created.
 */
package com.jalnetix.ui.screens.alerts

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnetix.database.alerts.NeuroAlert
import com.jalnetix.repository.NeuroAlertRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The alerts inbox: active alerts newest first, and the unread count shown on the drawer's bell.
 */
@HiltViewModel
class NeuroAlertsViewModel @Inject constructor(
    private val repository: NeuroAlertRepository
) : ViewModel() {

    /**
     * WhileSubscribed(5_000) keeps the upstream flow running for 5 s after the last collector
     * leaves, so a brief resubscription, such as a configuration change, does not restart it.
     * Until the first emission, collectors see an empty list.
     */
    val alerts: StateFlow<List<NeuroAlert>> =
        repository.getAllActiveFlow().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    val unreadCount: StateFlow<Int> =
        repository.getUnreadCountFlow().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), 0)

    /**
     * The expiry cutoff is the current wall-clock time, so what counts as expired depends on the
     * device clock.
     */
    init {
        viewModelScope.launch { repository.deleteExpired(System.currentTimeMillis()) }
    }

    /**
     * Each action returns the launched Job without waiting for it; the screen reflects the change
     * only when the flows above emit.
     */
    fun markRead(id: Int) = viewModelScope.launch { repository.markRead(id) }

    fun markAllRead() = viewModelScope.launch { repository.markAllRead() }

    fun archive(id: Int) = viewModelScope.launch { repository.archive(id) }

    fun delete(id: Int) = viewModelScope.launch { repository.delete(id) }
}
