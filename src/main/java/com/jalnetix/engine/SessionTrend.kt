/*
 * Pairs each session-to-session trend with a display label ending in a direction arrow, except
 * NOT_COMPARABLE, whose label has no arrow.
 */
package com.jalnetix.engine

/** Session-to-session trend classifications. */
enum class SessionTrend(val label: String) {
    HIGHER("Higher ↑"),
    SLIGHTLY_HIGHER("Slightly Higher ↗"),
    SIMILAR("Similar →"),
    MIXED_CHANGE("Mixed Change ↔"),
    SLIGHTLY_LOWER("Slightly Lower ↘"),
    LOWER("Lower ↓"),
    NOT_COMPARABLE("Not Comparable"),
}
