package com.example.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A saved page; timestamp is epoch milliseconds at construction and orders the list.
 */
@Entity(tableName = "bookmarks")
data class BookmarkEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val title: String,
    val url: String,
    val category: String,
    val timestamp: Long = System.currentTimeMillis()
)
