/*
 * Drives the explanation of one session report and reads text aloud. processReport stores the
 * session and looks up the most recent earlier session with the same patient, muscle and side for
 * comparison. It then steps through fixed stage messages before marking completion, all exposed as
 * StateFlows for the UI. A TextToSpeech engine is created at construction and only speaks after
 * its onInit reports success. Choosing a language updates both the language flow and the engine's
 * locale, and onCleared releases the engine.
 */
package com.jalnetix.ui.screens

import android.content.Context
import android.speech.tts.TextToSpeech
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnetix.database.SessionDao
import com.jalnetix.database.SessionEntity
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class NiaViewModel @Inject constructor(
    @param:ApplicationContext private val context: Context,
    private val sessionDao: SessionDao
) : ViewModel(), TextToSpeech.OnInitListener {

    private val _processingState = MutableStateFlow(NiaProcessingState.IDLE)
    val processingState: StateFlow<NiaProcessingState> = _processingState.asStateFlow()

    private val _processingStage = MutableStateFlow("Initializing...")
    val processingStage: StateFlow<String> = _processingStage.asStateFlow()

    private val _currentLanguage = MutableStateFlow(NiaLanguage.SIMPLE_ENGLISH)
    val currentLanguage: StateFlow<NiaLanguage> = _currentLanguage.asStateFlow()

    private val _reportData = MutableStateFlow<SessionEntity?>(null)
    val reportData: StateFlow<SessionEntity?> = _reportData.asStateFlow()

    private val _previousReportData = MutableStateFlow<SessionEntity?>(null)
    val previousReportData: StateFlow<SessionEntity?> = _previousReportData.asStateFlow()

    /**
     * Every use goes through ?. so calls made while this is null do nothing.
     */
    private var tts: TextToSpeech? = null
    /**
     * Turns true only when onInit gets SUCCESS; on any other status it stays false and
     * readExplanation stays silent.
     */
    private val _isTtsReady = MutableStateFlow(false)
    /**
     * Holds the running processReport coroutine so that a later call can cancel it.
     */
    private var processJob: Job? = null

    init {
        tts = TextToSpeech(context, this)
    }

    override fun onInit(status: Int) {
        if (status == TextToSpeech.SUCCESS) {
            // The language chosen before the engine was ready is applied now.
            setLanguage(_currentLanguage.value)
            _isTtsReady.value = true
        }
    }

    /**
     * Stores the choice even before the engine exists. HINDI and HINGLISH both get the hi-IN
     * locale, and both English variants get US English.
     */
    fun setLanguage(language: NiaLanguage) {
        _currentLanguage.value = language
        when (language) {
            NiaLanguage.HINDI, NiaLanguage.HINGLISH -> {
                tts?.setLanguage(Locale("hi", "IN"))
            }
            else -> {
                tts?.setLanguage(Locale.US)
            }
        }
    }

    /**
     * Text passed before the engine is ready is dropped, not queued; QUEUE_FLUSH cuts off any
     * speech already playing, so each call replaces the previous utterance.
     */
    fun readExplanation(text: String) {
        if (_isTtsReady.value) {
            tts?.speak(text, TextToSpeech.QUEUE_FLUSH, null, null)
        }
    }

    fun stopSpeaking() {
        tts?.stop()
    }

    /**
     * On null the earlier reportData and previousReportData are left as they were; only the state
     * changes to ERROR.
     */
    fun processReport(session: SessionEntity?) {
        if (session == null) {
            _processingState.value = NiaProcessingState.ERROR
            return
        }
        _reportData.value = session
        _processingState.value = NiaProcessingState.PROCESSING

        // A report processed earlier stops, so its stages and result do not overwrite this one.
        processJob?.cancel()
        // Runs on the IO dispatcher because the DAO query is called from inside this coroutine.
        processJob = viewModelScope.launch(Dispatchers.IO) {
            // Find previous session for the same patient & side & muscle
            val allSessions = sessionDao.getSessionsForPatient(session.patientId)
            // Excludes the session itself by id and keeps the latest startTime; for example,
            // matching sessions at times 100 and 300 yield the one at 300.
            val previousSession = allSessions
                .filter { it.muscle == session.muscle && it.side == session.side && it.id != session.id }
                .sortedByDescending { it.startTime }
                .firstOrNull()
            
            // With no match there is no comparison, so an earlier report's comparison is cleared.
            _previousReportData.value = previousSession

            // simulate offline analysis stages
            val stages = listOf(
                "Checking report quality...",
                "Reading muscle-activation findings...",
                "Reviewing activation bursts...",
                "Comparing effort and consistency...",
                "Preparing your explanation..."
            )
            // Five stages at 1200 ms each put COMPLETED about six seconds after the call; a cancel
            // during any delay ends the loop before COMPLETED is set.
            for (stage in stages) {
                _processingStage.value = stage
                delay(1200)
            }
            _processingState.value = NiaProcessingState.COMPLETED
        }
    }

    /**
     * Stops any speech, then shuts down the engine so it is released with the ViewModel.
     */
    override fun onCleared() {
        tts?.stop()
        tts?.shutdown()
        super.onCleared()
    }
}
