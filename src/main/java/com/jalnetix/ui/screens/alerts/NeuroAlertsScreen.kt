/*
 * Lists alerts from NeuroAlertsViewModel and routes every user action back to it: tapping,
 * archiving, deleting and marking all read each launch a repository call. The list changes only
 * when the view model's flows emit again. Cards are keyed by alertId, so Compose keeps each row's
 * state with its alert as items are removed or reordered. Opening a report is left to the caller
 * through onOpenReportViewer, which receives the report's numeric id.
 */
package com.jalnetix.ui.screens.alerts

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Archive
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.jalnetix.database.alerts.NeuroAlert
import com.jalnetix.ui.theme.BackgroundLight
import com.jalnetix.ui.theme.BorderLight
import com.jalnetix.ui.theme.CardBackground
import com.jalnetix.ui.theme.ErrorRed
import com.jalnetix.ui.theme.PrimaryTeal
import com.jalnetix.ui.theme.TextPrimary
import com.jalnetix.ui.theme.TextSecondary
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The alerts inbox: tap marks an alert read and opens its report, if it points to one. */
@Composable
fun NeuroAlertsScreen(
    onBackClick: () -> Unit,
    onOpenReportViewer: (Int) -> Unit,
    viewModel: NeuroAlertsViewModel = hiltViewModel()
) {
    val alerts by viewModel.alerts.collectAsState()
    // The unread count only decides whether Mark all read is shown; at zero the button disappears.
    val unread by viewModel.unreadCount.collectAsState()
    Column(Modifier.fillMaxSize().background(BackgroundLight)) {
        Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBackClick) { Icon(Icons.Rounded.ArrowBack, "Back", tint = TextPrimary) }
            Text("NeuroAlerts", color = TextPrimary, fontSize = 20.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
            if (unread > 0) TextButton(onClick = { viewModel.markAllRead() }) { Text("Mark all read", color = PrimaryTeal) }
        }
        // The empty message sits above the LazyColumn, which is still composed with no items.
        if (alerts.isEmpty()) {
            Text("No alerts", color = TextSecondary, modifier = Modifier.padding(24.dp))
        }
        LazyColumn(Modifier.fillMaxSize().padding(horizontal = 16.dp)) {
            // On tap, an unread alert is marked read first. Navigation then happens only when
            // destinationType is exactly "REPORT" and destinationId parses as an Int. For example,
            // "42" opens report 42, while a null id, "abc" or any other type only marks the alert
            // read.
            items(alerts, key = { it.alertId }) { alert ->
                AlertCard(
                    alert,
                    onClick = {
                        if (!alert.isRead) viewModel.markRead(alert.alertId)
                        val reportId = alert.destinationId?.toIntOrNull()
                        if (alert.destinationType == "REPORT" && reportId != null) onOpenReportViewer(reportId)
                    },
                    onArchive = { viewModel.archive(alert.alertId) },
                    onDelete = { viewModel.delete(alert.alertId) }
                )
            }
        }
    }
}

/**
 * One alert row: an unread alert gets a teal dot and a bold title, while a read one gets a dot in
 * the card colour, which makes it invisible. The modifier order places the 6 dp outer padding
 * outside the background, border and click area. The 12 dp inner padding falls inside the
 * clickable area.
 */
@Composable
private fun AlertCard(alert: NeuroAlert, onClick: () -> Unit, onArchive: () -> Unit, onDelete: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().padding(vertical = 6.dp)
            .background(CardBackground, RoundedCornerShape(16.dp))
            .border(1.dp, BorderLight, RoundedCornerShape(16.dp))
            .clickable(onClick = onClick)
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(Modifier.size(8.dp).background(if (alert.isRead) CardBackground else PrimaryTeal, CircleShape))
        Spacer(Modifier.width(8.dp))
        Column(Modifier.weight(1f)) {
            Text(alert.title, color = TextPrimary, fontSize = 15.sp,
                fontWeight = if (alert.isRead) FontWeight.Normal else FontWeight.Bold)
            Text(alert.message, color = TextSecondary, fontSize = 13.sp)
            // createdAt is read as epoch milliseconds and formatted as day, short month name and
            // 24-hour time, using the device locale and default time zone.
            Text(SimpleDateFormat("dd MMM, HH:mm", Locale.getDefault()).format(Date(alert.createdAt)), color = TextSecondary, fontSize = 11.sp)
        }
        // Archive and delete act at once with no confirmation. The icon buttons handle their own
        // clicks, so pressing them does not also fire the row's onClick.
        IconButton(onClick = onArchive) { Icon(Icons.Rounded.Archive, "Archive", tint = TextSecondary) }
        IconButton(onClick = onDelete) { Icon(Icons.Rounded.Delete, "Delete", tint = ErrorRed) }
    }
}
