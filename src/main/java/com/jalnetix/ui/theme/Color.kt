package com.jalnetix.ui.theme

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color

// ✅ Dynamic colors for theme switching
// Default: Light mode değerleri
var BackgroundLight by mutableStateOf(Color(0xFFF8FAFC)) // Soft gri arka plan

/**
 * These values are backed by mutable state, so composables reading them recompose when setDarkMode
 * changes them.
 */
var CardBackground by mutableStateOf(Color(0xFFFFFFFF)) // Temiz beyaz kartlar

// Primary Brand Renkleri
var PrimaryTeal by mutableStateOf(Color(0xFF0D9488))
var SecondaryBlue by mutableStateOf(Color(0xFF2563EB))

// setDarkMode() tarafından değiştirilmeyen renkler
var ErrorRed = Color(0xFFEF4444)
/**
 * This is a plain var rather than state, so changing it does not trigger recomposition.
 */
var WarningAmber = Color(0xFFF59E0B)
var SuccessGreen = Color(0xFF10B981)

// ✅ Dynamic text colors for theme switching
var TextPrimary by mutableStateOf(Color(0xFF1E293B)) // Çok koyu lacivert

var TextSecondary by mutableStateOf(Color(0xFF64748B)) // Yumuşak gri

var BorderLight by mutableStateOf(Color(0xFFE2E8F0)) // Çok ince çizgiler

// ✅ Dark mode color setter
// Composables that READ these values will recompose automatically
fun setDarkMode(isDark: Boolean) {
    // Both branches must set the same five colors; a color set in only one branch would stay stuck
    // after switching back.
    if (isDark) {
        BackgroundLight = Color(0xFF0F172A)
        CardBackground = Color(0xFF1E293B)
        TextPrimary = Color(0xFFF1F5F9)
        TextSecondary = Color(0xFF94A3B8)
        BorderLight = Color(0xFF334155)
    } else {
        // These must match the initial values above, or turning dark mode off will not restore the
        // starting look.
        BackgroundLight = Color(0xFFF8FAFC)
        CardBackground = Color(0xFFFFFFFF)
        TextPrimary = Color(0xFF1E293B)
        TextSecondary = Color(0xFF64748B)
        BorderLight = Color(0xFFE2E8F0)
    }
}
