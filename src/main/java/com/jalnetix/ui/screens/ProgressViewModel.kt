package com.jalnetix.ui.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnetix.data.local.SessionData
import com.jalnetix.database.SessionDao
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * Engagement is active time over total duration as a percent: 30000 ms active in a 60 s session
 * gives 50%; bursts per minute are activations per minute of the session. Zero-length sessions
 * report 0 to avoid dividing by zero. Upstream collection stops 5
 * s after the last subscriber leaves, and an empty list is shown until the first emission.
 */
@HiltViewModel
class ProgressViewModel @Inject constructor(
    private val sessionDao: SessionDao
) : ViewModel() {
    // Stored sessions mapped to SessionData for the progress screen
    val sessionHistory: StateFlow<List<SessionData>> =
        sessionDao.getAllSessions().map { entities ->
            entities.map { entity ->
                SessionData(
                    // The stored session holds the printed patient number, not a patient row key.
                    patientId = 0,
                    timestamp = entity.startTime,
                    meanActiveEnvelope = entity.averageEnvelope.toFloat(),
                    // The stored session keeps no median; its average is the central figure it has.
                    medianActiveEnvelope = entity.averageEnvelope.toFloat(),
                    bestBurstPeak = entity.peakEnvelope.toFloat(),
                    activeTimePercentage = if (entity.durationSeconds > 0)
                        (entity.activeTimeMs.toFloat() / (entity.durationSeconds * 1000f)) * 100f else 0f,
                    validActivationBurstCount = entity.validActivationCount,
                    burstsPerMinute = if (entity.durationSeconds > 0)
                        entity.validActivationCount * 60f / entity.durationSeconds else 0f,
                    sessionDurationSeconds = entity.durationSeconds
                )
            }
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = emptyList()
        )
}
