package com.example.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A saved search query; timestamp is epoch milliseconds at construction and orders the list.
 */
@Entity(tableName = "search_history")
data class SearchHistoryEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val query: String,
    val timestamp: Long = System.currentTimeMillis()
)
