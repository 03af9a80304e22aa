/*
 * Session stages, declared from setup through both side recordings to the comparison dashboard;
 * ordinals follow that declaration order.
 */
package com.jalnetix.ui.screens.neurotwin

enum class NeuroTwinState {
    SETUP,
    RECORD_FIRST_SIDE,
    TRANSITION_GUIDE,
    RECORD_SECOND_SIDE,
    GENERATING_REPORT,
    COMPARISON_DASHBOARD
}
