/*
 * Rating of how comparable two sides are; NeuroTwinEngine returns only HIGH or LOW.
 */
package com.jalnetix.ui.screens.neurotwin

enum class ComparabilityLevel {
    HIGH, MODERATE, LOW
}
