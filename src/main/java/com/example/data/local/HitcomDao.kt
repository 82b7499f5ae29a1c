/*
 * Room DAO for both tables. The two list queries return Flows that emit again whenever their table
 * changes, and the suspend calls insert, look up and delete rows off the main thread.
 */
package com.example.data.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

/**
 * Lists come newest first; the id breaks ties between rows saved in the same millisecond.
 */
@Dao
interface HitcomDao {
    @Query("SELECT * FROM bookmarks ORDER BY timestamp DESC, id DESC")
    fun getAllBookmarks(): Flow<List<BookmarkEntity>>

    /**
     * If one url was saved more than once, only one of its rows comes back, in no defined order.
     */
    @Query("SELECT * FROM bookmarks WHERE url = :url LIMIT 1")
    suspend fun getBookmarkByUrl(url: String): BookmarkEntity?

    @Insert
    suspend fun insertBookmark(bookmark: BookmarkEntity)

    @Delete
    suspend fun deleteBookmark(bookmark: BookmarkEntity)

    @Query("DELETE FROM bookmarks WHERE id = :id")
    suspend fun deleteBookmarkById(id: Long)

    @Query("DELETE FROM bookmarks")
    suspend fun clearAllBookmarks()

    @Query("SELECT * FROM search_history ORDER BY timestamp DESC, id DESC")
    fun getRecentSearches(): Flow<List<SearchHistoryEntity>>

    @Insert
    suspend fun insertSearch(search: SearchHistoryEntity)

    @Query("DELETE FROM search_history WHERE id = :id")
    suspend fun deleteSearchById(id: Long)

    @Query("DELETE FROM search_history")
    suspend fun clearSearchHistory()
}
