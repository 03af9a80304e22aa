package com.jalnetix.ui.screens.reports

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.jalnetix.database.reports.ReportType

/** Item content for the report type filter row: one chip per entry of [items]. */
fun FilterChipItem(
    items: List<ReportType>,
    selectedFilter: ReportType?,
    onFilterChanged: (ReportType?) -> Unit
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val type = items[index]
    FilterChipCustom(
        // Enum name shown as space-separated words
        type.name.replace("_", " ").split(" ").joinToString(" ") { word ->
            word.lowercase().replaceFirstChar { it.uppercase() }
        },
        selectedFilter == type,
        { onFilterChanged(type) }
    )
}
