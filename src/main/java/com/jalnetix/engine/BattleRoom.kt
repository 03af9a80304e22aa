package com.jalnetix.engine

/**
 * Holds a room's ids, status and start time; every field has a default, so it can be created with
 * no arguments.
 */
data class BattleRoom(
    val roomId: String = "",
    val hostId: String = "",
    val guestId: String = "",
    val status: String = "WAITING",
    val startTime: Long = 0L
)
