/*
 * Immutable player snapshot; every field has a default, so PlayerState() starts at zero score and
 * not ready.
 */
package com.jalnetix.engine

data class PlayerState(val score: Int = 0, val isReady: Boolean = false, val lastEvent: String = "", val lastEventTime: Long = 0L, val obstaclesCleared: Int = 0)
