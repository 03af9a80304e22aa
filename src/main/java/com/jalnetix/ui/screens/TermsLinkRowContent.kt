/*
 * Lays out the inside of a terms link row: a fixed-size document icon, a gap, then a bold label.
 * Being declared on RowScope, it can only be called from within a Row's content.
 */
package com.jalnetix.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Description
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun RowScope.TermsLinkRowContent() {
    Icon(
        Icons.Outlined.Description,
        contentDescription = null, // Decorative icon
        modifier = Modifier.size(24.dp)
    )
    // Fixed 12 dp gap keeps the label from touching the icon.
    Spacer(modifier = Modifier.width(12.dp))
    Text(
        text = "View Full Terms & Conditions",
        fontWeight = FontWeight.Bold,
        fontSize = 16.sp
    )
}
