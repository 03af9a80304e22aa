/*
 * Five fixed categories of evidence, from measured and calculated values to guidance.
 */
package com.jalnetix.engine

enum class EvidenceType {
    MEASURED,
    CALCULATED,
    PERSONAL_REFERENCE,
    MATCHED_COMPARISON,
    GUIDANCE
}
