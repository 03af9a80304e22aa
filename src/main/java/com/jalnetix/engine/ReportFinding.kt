package com.jalnetix.engine

/** Report finding card with evidence basis. */
data class ReportFinding(val title: String, val description: String, val evidenceType: EvidenceType)
