/*
 * Holds a titled analysis as a list of points and a separate list of tips.
 */
package com.jalnetix.engine

data class ExpertAnalysisResult(
    val title: String,
    val points: List<String>,
    val tips: List<String>
)
