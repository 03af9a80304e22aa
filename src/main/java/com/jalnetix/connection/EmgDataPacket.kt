package com.jalnetix.connection

/**
 * One telemetry sample parsed from a streamed line of the form:
 * "time,raw,centered,envelope,trigger"
 */
data class EmgDataPacket(
    val timestampMs: Long,
    val raw: Int,
    val centered: Int,
    val envelope: Int,
    val trigger: Int
)
