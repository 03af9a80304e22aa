package com.jalnetix.engine

/** Trend support label for repeated sessions. */
enum class TrendSupport { EARLY, MODERATE, STRONGER_HISTORY }
