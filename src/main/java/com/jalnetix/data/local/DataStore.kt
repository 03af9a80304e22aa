package com.jalnetix.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * The app-wide preferences file, shared by the tour and theme settings.
 */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "neuropulse_settings")
