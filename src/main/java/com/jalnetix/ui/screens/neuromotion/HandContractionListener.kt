/*
 * Callback that hands each contraction result straight to the fusion engine, with no filtering.
 */
package com.jalnetix.ui.screens.neuromotion

class HandContractionListener(
    private val fusionEngine: NeuroMotionFusionEngine,
) : (ReWritingResult) -> Unit {
    override fun invoke(contractionResult: ReWritingResult) {
        fusionEngine.registerHandContraction(contractionResult)
    }
}
