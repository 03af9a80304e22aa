package com.jalnetix.services

import android.content.Context
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Nia's voice: reads report summaries aloud with TextToSpeech. One instance for the app, so the
 * list and the viewer share the same playback state.
 */
@Singleton
class NiaNarrationManager @Inject constructor(
    @ApplicationContext private val context: Context
) : TextToSpeech.OnInitListener {

    private val _isPlaying = MutableStateFlow(false)
    val isPlaying: StateFlow<Boolean> = _isPlaying.asStateFlow()

    private var isReady = false
    // Text asked for before the engine finished starting; spoken once onInit succeeds.
    private var pendingText: String? = null
    /**
     * The engine starts asynchronously and onInit arrives later, so speak may be called first.
     */
    private val tts = TextToSpeech(context, this)

    override fun onInit(status: Int) {
        // On failure isReady stays false, so later speak calls only replace pendingText and
        // nothing is spoken.
        if (status != TextToSpeech.SUCCESS) return
        isReady = true
        tts.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
            override fun onStart(utteranceId: String?) { _isPlaying.value = true }
            override fun onDone(utteranceId: String?) { _isPlaying.value = false }
            @Deprecated("Deprecated in Java")
            override fun onError(utteranceId: String?) { _isPlaying.value = false }
        })
        // Only the latest text asked for before start-up is kept.
        pendingText?.let { speak(it) }
        pendingText = null
    }

    /** Speaks [text], replacing whatever Nia is saying. */
    fun speak(text: String) {
        if (!isReady) {
            pendingText = text
            return
        }
        // Set at once, so the UI reacts before onStart arrives.
        _isPlaying.value = true
        // QUEUE_FLUSH drops whatever is being spoken.
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, UTTERANCE_ID)
    }

    fun stopImmediately() {
        pendingText = null
        // tts is called only once onInit has succeeded.
        if (isReady) tts.stop()
        _isPlaying.value = false
    }

    private companion object {
        const val UTTERANCE_ID = "nia_summary"
    }
}
