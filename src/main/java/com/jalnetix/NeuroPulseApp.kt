package com.jalnetix

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

/**
 * Hilt generates the application-level component here, so this class must be the one named in the
 * manifest for injection to work.
 */
@HiltAndroidApp
class NeuroPulseApp : Application() {
    override fun onCreate() {
        super.onCreate()
    }
}
