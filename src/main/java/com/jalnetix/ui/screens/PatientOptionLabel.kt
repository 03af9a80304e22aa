package com.jalnetix.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.jalnetix.ui.theme.textPrimary

/**
 * Draws one dropdown option as a 13sp label in the primary text colour.
 */
@Composable
internal fun PatientOptionLabel(option: String) {
    Text(
        text = option,
        color = textPrimary,
        fontSize = 13.sp
    )
}
