/*
 * Output of NeuroTwinEngine.generateComparison: rating, relative activation difference, symmetry
 * index and finding sentences.
 */
package com.jalnetix.ui.screens.neurotwin

data class ComparisonResult(
    val comparability: ComparabilityLevel,
    val relativeDifferenceActivation: Float, // Percentage
    val symmetryIndex: Int,
    val keyFindings: List<String>
)
