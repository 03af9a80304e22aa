/*
 * Stores one boolean, dark_mode, in the shared preferences DataStore, and emits it again as a Flow
 * whenever that store is written.
 */
package com.jalnetix.data.local

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Keeps the light/dark choice across restarts.
 */
@Singleton
class ThemePreferences @Inject constructor(
    @ApplicationContext private val context: Context
) {
    private val DARK_MODE_KEY = booleanPreferencesKey("dark_mode")

    /**
     * Reads as light (false) until setDarkMode has written the key.
     */
    fun isDarkMode(): Flow<Boolean> = context.dataStore.data.map { it[DARK_MODE_KEY] ?: false }

    suspend fun setDarkMode(isDark: Boolean) {
        context.dataStore.edit { it[DARK_MODE_KEY] = isDark }
    }
}
