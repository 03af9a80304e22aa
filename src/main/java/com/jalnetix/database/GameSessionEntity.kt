package com.jalnetix.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A saved record of a single completed game session.
 */
@Entity(tableName = "game_sessions")
data class GameSessionEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    val gameId: String,
    val score: Int,
    val flexes: Int,
    val timePlayedSecs: Int,
    val controlPercent: Int,
    val timestamp: Long,
)
