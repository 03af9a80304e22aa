/*
 * Fills a row slot with a 24 dp article icon, a 12 dp gap and a bold 16 sp label. Neither the icon
 * nor the text sets a colour, so both take the surrounding content colour, such as a button's. It
 * is a `RowScope` member extension on a private object, so it must run inside a row-style scope
 * with the object as receiver.
 */
package com.jalnetix.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Article
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Suppress("ktlint:standard:function-naming")
private object EulaViewFullLinkRowContent {
    @Composable
    fun RowScope.Content() {
        Icon(
            imageVector = Icons.Outlined.Article,
            contentDescription = null,
            modifier = Modifier.size(24.dp),
        )
        Spacer(modifier = Modifier.width(12.dp))
        Text(text = "View Full EULA", fontSize = 16.sp, fontWeight = FontWeight.Bold)
    }
}
