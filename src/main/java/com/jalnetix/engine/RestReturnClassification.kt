/*
 * Pairs each rest/return classification with its display label; NOT_ASSESSABLE's label uses a
 * space instead.
 */
package com.jalnetix.engine

/** Rest/Return-to-Baseline measurement classifications. */
enum class RestReturnClassification(val label: String) {
    CLEAR("CLEAR"),
    PARTIAL("PARTIAL"),
    LIMITED("LIMITED"),
    NOT_ASSESSABLE("NOT ASSESSABLE"),
}
