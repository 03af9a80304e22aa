package com.jalnetix.data.local

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Stored MVC (maximum voluntary contraction) calibration values, one per patient and muscle, in
 * the app-wide preferences store. 0f means calibration was skipped or never done.
 */
@Singleton
class MvcPreferences @Inject constructor(
    @ApplicationContext private val context: Context
) {
    /**
     * e.g. patient NP-2026-1234 and muscle biceps give the key mvc_NP-2026-1234_biceps.
     */
    private fun key(patientId: String, muscle: String) = floatPreferencesKey("mvc_${patientId}_$muscle")

    /**
     * A missing key reads as 0f, the same as skipped calibration.
     */
    fun getMvcForMuscle(patientId: String, muscle: String): Flow<Float> =
        context.dataStore.data.map { preferences -> preferences[key(patientId, muscle)] ?: 0f }

    suspend fun setMvcForMuscle(patientId: String, muscle: String, value: Float) {
        context.dataStore.edit { preferences -> preferences[key(patientId, muscle)] = value }
    }
}
