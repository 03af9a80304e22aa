package com.jalnetix

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

/**
 * Hilt generates the application-level component here, so this class must be the one named in the
 * manifest for injection to work. Without Hilt's Gradle plugin it extends the generated base itself.
 */
@HiltAndroidApp(Application::class)
class NeuroPulseApp : Hilt_NeuroPulseApp() {
    override fun onCreate() {
        super.onCreate()
    }
}
