/*
 * Speaks coaching messages through Android text-to-speech, ignoring every request until the engine
 * reports successful init and while muted. A language set before init is stored and applied once
 * onInit succeeds. Normal messages are queued and throttled by a three-second cooldown;
 * high-priority ones skip the cooldown and flush anything queued. shutdown stops and releases the
 * engine.
 */
package com.jalnetix.ui.screens.neuromotion

import android.content.Context
import android.speech.tts.TextToSpeech
import android.util.Log
import java.util.Locale

class AudioCoachManager(context: Context) : TextToSpeech.OnInitListener {
    private var tts: TextToSpeech? = null
    private var isInitialized = false
    private var lastSpokenTime = 0L
    private val defaultCooldownMs = 3000L // Prevent spamming
    private var isMuted = false
    private var currentLanguage = Locale.ENGLISH

    init {
        tts = TextToSpeech(context, this)
    }

    /**
     * Runs asynchronously after the constructor, so reapplying currentLanguage here is what makes
     * an earlier setLanguage call take effect.
     */
    override fun onInit(status: Int) {
        if (status == TextToSpeech.SUCCESS) {
            isInitialized = true
            // mantener idioma actual
            setLanguage(currentLanguage)
        } else {
            Log.e("AudioCoach", "TTS Initialization failed")
        }
    }

    fun setLanguage(locale: Locale) {
        currentLanguage = locale
        if (isInitialized) {
            val result = tts?.setLanguage(locale)
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("AudioCoach", "Language not supported")
            }
        }
    }

    fun setMuted(muted: Boolean) {
        isMuted = muted
    }

    fun toggleMute(): Boolean {
        isMuted = !isMuted
        return isMuted
    }

    fun speak(message: String, highPriority: Boolean = false) {
        if (!isInitialized || isMuted) return
        
        val currentTime = System.currentTimeMillis()
        // Example: last spoken at 10,000 ms, a normal message at 12,500 is dropped and never
        // retried, while one at 13,001 plays; high-priority messages also reset the timer,
        // silencing normal ones for the next three seconds.
        if (highPriority || currentTime - lastSpokenTime > defaultCooldownMs) {
            tts?.speak(message, if (highPriority) TextToSpeech.QUEUE_FLUSH else TextToSpeech.QUEUE_ADD, null, null)
            lastSpokenTime = currentTime
        }
    }

    fun shutdown() {
        tts?.stop()
        tts?.shutdown()
    }
}
