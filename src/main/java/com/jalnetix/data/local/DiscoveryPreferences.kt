/*
 * Stores two discovery settings in the app's preferences DataStore: whether the tour was seen, and
 * which feature ids are unlocked. Each setting is read as a flow, and the suspend methods write to
 * the same store.
 */
package com.jalnetix.data.local

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringSetPreferencesKey
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

@Singleton
class DiscoveryPreferences @Inject constructor(
    @ApplicationContext private val context: Context
) {
    private val HAS_SEEN_TOUR_KEY = booleanPreferencesKey("has_seen_discovery_tour")
    private val UNLOCKED_FEATURES_KEY = stringSetPreferencesKey("unlocked_features")

    /**
     * Emits false until markTourAsSeen or resetTour writes a value.
     */
    val hasSeenTour: Flow<Boolean> = context.dataStore.data.map { preferences ->
        preferences[HAS_SEEN_TOUR_KEY] ?: false
    }

    val unlockedFeatures: Flow<Set<String>> = context.dataStore.data.map { preferences ->
        preferences[UNLOCKED_FEATURES_KEY] ?: emptySet()
    }

    suspend fun markTourAsSeen() {
        context.dataStore.edit { preferences ->
            preferences[HAS_SEEN_TOUR_KEY] = true
        }
    }

    suspend fun resetTour() {
        context.dataStore.edit { preferences ->
            preferences[HAS_SEEN_TOUR_KEY] = false
        }
    }

    suspend fun markFeatureUnlocked(featureId: String) {
        context.dataStore.edit { preferences ->
            val current = preferences[UNLOCKED_FEATURES_KEY] ?: emptySet()
            // A set ignores duplicates, so adding "a" to {"a"} leaves {"a"}. Reading and writing
            // inside one edit block keeps two concurrent unlocks from dropping each other's id.
            preferences[UNLOCKED_FEATURES_KEY] = current + featureId
        }
    }
}
