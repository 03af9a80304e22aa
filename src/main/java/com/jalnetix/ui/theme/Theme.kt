/*
 * Wraps content in MaterialTheme with a light colour scheme whose primary, secondary, background,
 * surface, text, outline and error slots come from the app palette values.
 */
package com.jalnetix.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

/**
 * The app's Material theme, built from the colours of Color.kt, so it follows setDarkMode.
 */
@Composable
fun HealthAssistantTheme(content: @Composable () -> Unit) {
    // lightColorScheme is used whatever the system setting, and every slot not named here keeps
    // its Material default.
    MaterialTheme(
        colorScheme = lightColorScheme(
            primary = PrimaryTeal,
            secondary = SecondaryBlue,
            background = BackgroundLight,
            surface = CardBackground,
            onBackground = TextPrimary,
            onSurface = TextPrimary,
            onSurfaceVariant = TextSecondary,
            outline = BorderLight,
            error = ErrorRed
        ),
        content = content
    )
}
