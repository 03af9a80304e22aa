/*
 * Holds composable lambdas as values rather than functions, so they can be passed straight into
 * slot parameters: `diagram` and `whyTrigeminalItem` are typed for `LazyItemScope` so a lazy list
 * can host them, while `headerRow` and `upperElectrodesRow` are typed for `ColumnScope`, the
 * receiver Material3 `Card` gives its content. `diagram` reuses `upperElectrodesRow` as its card
 * body. All text comes from string resources and every icon is tinted `PrimaryTeal`.
 */
package com.jalnetix.ui.screens

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FlashOn
import androidx.compose.material.icons.filled.Psychology
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalnetix.R
import com.jalnetix.ui.theme.PrimaryTeal
import com.jalnetix.ui.theme.TextPrimary

@Suppress("ktlint:standard:function-naming")
internal object ElectrodeGuideScreenComposables {
    /**
     * A fixed 160 by 100 dp card whose body is `upperElectrodesRow`; the reference is read only
     * when this lambda runs, after the object has finished initialising, so the later declaration
     * order is not a problem.
     */
    val diagram: @Composable LazyItemScope.() -> Unit = {
        Card(
            modifier = Modifier.size(width = 160.dp, height = 100.dp),
            shape = RoundedCornerShape(16.dp),
            elevation = CardDefaults.cardElevation(defaultElevation = 6.dp),
            content = upperElectrodesRow,
        )
    }

    val headerRow: @Composable ColumnScope.() -> Unit = {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // A null content description marks the icon as decorative, so accessibility services
            // read only the text beside it.
            Icon(Icons.Default.FlashOn, contentDescription = null, tint = PrimaryTeal, modifier = Modifier.size(20.dp))
            Text(stringResource(R.string.why_trigeminal_stimulation), color = TextPrimary, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
        }
    }

    /**
     * One list entry: a bordered card with a 30 dp icon, a 12 dp gap and the explanation text; the
     * 6 dp vertical padding spaces it from neighbouring items.
     */
    val whyTrigeminalItem: @Composable LazyItemScope.() -> Unit = {
        Card(
            modifier =
            Modifier
                .fillMaxWidth()
                .padding(vertical = 6.dp)
                .border(1.dp, Color(0xFF143A2E), RoundedCornerShape(14.dp)),
            shape = RoundedCornerShape(14.dp),
            elevation = CardDefaults.cardElevation(defaultElevation = 4.dp),
        ) {
            Row(modifier = Modifier.padding(16.dp)) {
                Icon(Icons.Default.FlashOn, null, tint = PrimaryTeal, modifier = Modifier.size(30.dp))
                Spacer(Modifier.width(12.dp))
                Text(
                    stringResource(R.string.why_trigeminal_text),
                    color = TextPrimary,
                    fontSize = 14.sp,
                    lineHeight = 22.sp,
                )
            }
        }
    }

    /**
     * Shares `headerRow`'s layout (20 dp icon, 8 dp spacing, 16 sp semibold text) but with the
     * `Psychology` icon and the upper-electrodes label.
     */
    val upperElectrodesRow: @Composable ColumnScope.() -> Unit = {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Icon(Icons.Default.Psychology, contentDescription = null, tint = PrimaryTeal, modifier = Modifier.size(20.dp))
            Text(stringResource(R.string.upper_electrodes), color = TextPrimary, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
        }
    }
}
