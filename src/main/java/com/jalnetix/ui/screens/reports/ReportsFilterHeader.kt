/*
 * Draws the header row of a lazy list. The left side shows how many filtered reports the current
 * UI state holds, and the right side shows a sort icon with a fixed label.
 */
package com.jalnetix.ui.screens.reports

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Sort
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class ReportsFilterHeader(
    private val uiState: State<NeuroReportsUiState>
) {
    /**
     * Because this is an extension on LazyItemScope, it can only be called from inside a lazy list
     * item's content.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        Row(modifier = Modifier.fillMaxWidth().padding(top = 8.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            // uiState.value is read during composition, so the count recomposes whenever the state
            // changes. An empty filtered list shows "0 Reports".
            Text("${uiState.value.filteredReports.size} Reports", color = UnselectedFilterText, fontSize = 13.sp, fontWeight = FontWeight.Bold)
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Rounded.Sort, "Sort", modifier = Modifier.size(14.dp), tint = UnselectedFilterText)
                Spacer(Modifier.width(4.dp))
                // The label is constant text and does not read any sort setting from uiState.
                Text("Newest First", color = UnselectedFilterText, fontSize = 13.sp, fontWeight = FontWeight.Bold)
            }
        }
    }
}
