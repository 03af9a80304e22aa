/*
 * Holds a fixed composable for a medical disclaimer card: an amber warning icon sits beside a bold
 * title and a smaller secondary-coloured notice, all inside a padded Row. The icon's "Disclaimer"
 * string is its content description for accessibility services.
 */
package com.jalnetix.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jalnetix.ui.theme.TextSecondary
import com.jalnetix.ui.theme.WarningAmber

internal object DisclaimerCardContent {
    /**
     * Typed as a ColumnScope extension lambda so it can be passed directly as a Column-scoped
     * content slot. The lambda never uses that scope and puts everything in a single Row.
     */
    val content: @Composable (ColumnScope.() -> Unit) =
        { Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.Top) {
            // Alignment.Top keeps the 16 dp icon level with the title when the notice wraps onto
            // more lines.
            Icon(Icons.Rounded.Warning, "Disclaimer", tint = WarningAmber, modifier = Modifier.size(16.dp))
            Spacer(Modifier.width(8.dp))
            Column {
                // Title and icon both use WarningAmber, so changing one colour alone breaks the
                // pairing.
                Text("Medical Disclaimer", color = WarningAmber, fontSize = 10.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(2.dp))
                Text("Not a substitute for professional medical advice or diagnosis. For informational purposes only.", color = TextSecondary, fontSize = 9.sp, lineHeight = 12.sp)
            }
        } }

}
