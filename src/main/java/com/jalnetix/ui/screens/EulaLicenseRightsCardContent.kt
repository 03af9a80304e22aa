/*
 * Lays out a card body about license rights: a heading row with an outlined icon and a bold title,
 * a 12 dp gap, then a secondary-coloured paragraph. The text is fixed English strings rather than
 * string resources. The content is a member extension on a private object, so only code in this
 * file can call it, with the object in scope.
 */
package com.jalnetix.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Assignment
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalnetix.ui.theme.PrimaryTeal
import com.jalnetix.ui.theme.TextPrimary
import com.jalnetix.ui.theme.TextSecondary

@Suppress("ktlint:standard:function-naming")
private object EulaLicenseRightsCardContent {
    /**
     * As an extension on `ColumnScope` it needs both this object as a receiver, for example via
     * `with`, and an enclosing column-style scope such as a Material3 card body.
     */
    @Composable
    fun ColumnScope.Content() {
        // The inner column adds its own 20 dp inset and top alignment instead of relying on the
        // caller's column settings.
        Column(
            modifier = Modifier.padding(20.dp),
            verticalArrangement = Arrangement.Top,
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    imageVector = Icons.Outlined.Assignment,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = PrimaryTeal,
                )
                // A 12 dp gap keeps the 24 dp icon apart from the 18 sp title.
                Spacer(modifier = Modifier.width(12.dp))
                Text(
                    text = "License Rights",
                    color = TextPrimary,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                )
            }

            // Separates the heading row from the paragraph below.
            Spacer(modifier = Modifier.height(12.dp))

            // A 22 sp line height on 14 sp text adds leading so the multi-line paragraph reads
            // more easily.
            Text(
                text = "The EULA outlines your rights to use the JalneTix software, restrictions on reverse engineering, and our intellectual property rights.",
                color = TextSecondary,
                fontSize = 14.sp,
                lineHeight = 22.sp,
            )
        }
    }
}
