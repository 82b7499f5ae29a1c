/*
 * Room database with the bookmarks and search_history tables, reached through one lazily opened
 * instance per process that hands out the DAO.
 */
package com.example.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [BookmarkEntity::class, SearchHistoryEntity::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun hitcomDao(): HitcomDao

    companion object {
        @Volatile
        private var INSTANCE: AppDatabase? = null

        /**
         * Returns the one shared instance of the app's database file, opening it on first use.
         */
        fun getDatabase(context: Context): AppDatabase = INSTANCE ?: synchronized(this) {
            // Checked again inside the lock so a thread that waited there reuses the instance
            // built meanwhile.
            INSTANCE ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "hitcom_database")
                .build()
                .also { INSTANCE = it }
        }
    }
}
