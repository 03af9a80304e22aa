/*
 * Exposes the stored dark-mode preference as a StateFlow and saves changes through
 * ThemePreferences. isDarkMode changes only when the preference flow emits, and it reads false
 * until that flow's first value arrives.
 */
package com.jalnetix.ui.theme

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jalnetix.data.local.ThemePreferences

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class ThemeViewModel @Inject constructor(
    private val themePreferences: ThemePreferences
) : ViewModel() {
    
    // ✅ Dark mode state - DataStore'dan reaktif olarak okunuyor
    // WhileSubscribed(5000): son abone ayrıldıktan sonra akış 5 saniye daha aktif kalır.
    val isDarkMode: StateFlow<Boolean> = themePreferences.isDarkMode()
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = false
        )
    
    /**
     * Returns before the write finishes, and the write is cancelled if the view model is cleared
     * first.
     */
    fun setDarkMode(isDark: Boolean) {
        viewModelScope.launch {
            themePreferences.setDarkMode(isDark)
        }
    }
}
