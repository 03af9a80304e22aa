/*
 * Groups one tour step's title, description, icon and feature name as read-only values.
 */
package com.jalnetix.ui.components

import androidx.compose.ui.graphics.vector.ImageVector

data class TourStep(
    val title: String,
    val description: String,
    val icon: ImageVector,
    val featureName: String
)
