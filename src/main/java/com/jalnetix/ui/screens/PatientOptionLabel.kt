/*
 * Renders one option string as plain 13sp text in the primary text color, with no other styling or
 * layout.
 */
package com.jalnetix.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.jalnetix.ui.theme.TextPrimary

@Composable
internal fun PatientOptionLabel(option: String) {
    Text(
        text = option,
        color = TextPrimary,
        fontSize = 13.sp
    )
}
