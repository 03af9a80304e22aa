/*
 * Returns a report's reportId as its key, so reports that share an id get equal keys.
 */
package com.jalnetix.ui.screens.reports

import com.jalnetix.database.reports.UniversalReportEntity

internal object ReportIdKey : (UniversalReportEntity) -> Any {
    override fun invoke(report: UniversalReportEntity) = report.reportId
}
