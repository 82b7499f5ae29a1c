/*
 * Wraps the local DAO to serve bookmarks, search history and a fixed storefront category list to
 * callers. Bookmarks and history are exposed as Flows taken once from the DAO at construction, so
 * writes made through the suspend methods reach observers through those same streams rather than
 * through return values. Bookmarks are keyed by URL: toggling looks one up by URL and either
 * deletes it or inserts a new one. The category list has no storage behind it and is built in
 * memory on each call.
 */
package com.example.data.repository

import com.example.data.local.BookmarkEntity
import com.example.data.local.HitcomDao
import com.example.data.local.SearchHistoryEntity
import kotlinx.coroutines.flow.Flow

/**
 * Holds no state of its own beyond the two Flow properties; every write is delegated to the DAO.
 */
class HitcomRepository(private val dao: HitcomDao) {

    val bookmarks: Flow<List<BookmarkEntity>> = dao.getAllBookmarks()
    val searchHistory: Flow<List<SearchHistoryEntity>> = dao.getRecentSearches()

    /**
     * A bookmark counts as present when the DAO finds a row for this exact URL string; title and
     * category play no part.
     */
    suspend fun isBookmarked(url: String): Boolean {
        return dao.getBookmarkByUrl(url) != null
    }

    /**
     * Returns the bookmark state after the call: true if a new row was inserted, false if an
     * existing row for the URL was deleted. Title and category are ignored when removing.
     */
    suspend fun toggleBookmark(title: String, url: String, category: String = "General"): Boolean {
        val existing = dao.getBookmarkByUrl(url)
        return if (existing != null) {
            dao.deleteBookmark(existing)
            false // Removed
        } else {
            // A blank or whitespace-only title, such as "  ", is stored as "Sample Product"; the
            // URL is stored as given.
            val cleanTitle = if (title.isBlank()) "Sample Product" else title
            dao.insertBookmark(
                BookmarkEntity(
                    title = cleanTitle,
                    url = url,
                    category = category
                )
            )
            true // Added
        }
    }

    /**
     * Deletes by row id rather than URL, so callers need the id from a collected BookmarkEntity.
     */
    suspend fun deleteBookmark(id: Long) {
        dao.deleteBookmarkById(id)
    }

    suspend fun clearBookmarks() {
        dao.clearAllBookmarks()
    }

    suspend fun addSearchQuery(query: String) {
        // Blank or whitespace-only queries are dropped; others are trimmed before insertion, so "
        // cable " is saved as "cable".
        if (query.isNotBlank()) {
            dao.insertSearch(SearchHistoryEntity(query = query.trim()))
        }
    }

    suspend fun deleteSearch(id: Long) {
        dao.deleteSearchById(id)
    }

    suspend fun clearSearches() {
        dao.clearSearchHistory()
    }

    /**
     * Gets the fixed list of storefront department categories.
     */
    fun getDepartmentCategories(): List<CategoryItem> {
        // Built fresh on each call with eight entries; cctv and contact leave badge null, the
        // other six carry a label.
        return listOf(
            CategoryItem(
                id = "home",
                title = "Storefront Home",
                description = "Browse all featured telecom & networking equipment",
                iconName = "store",
                targetUrl = "https://store.example/index.php",
                badge = "Hot"
            ),
            CategoryItem(
                id = "telecom",
                title = "Telecom & Cable",
                description = "Optical distribution frames, patch cords & splitters",
                iconName = "router",
                targetUrl = "https://store.example/index.php?route=product/category&path=telecom",
                badge = "Popular"
            ),
            CategoryItem(
                id = "fiber",
                title = "Optical Fiber & Cables",
                description = "Armored, aerial, FTTH drop cables & accessories",
                iconName = "cable",
                targetUrl = "https://store.example/index.php?route=product/category&path=fiber",
                badge = "Best Seller"
            ),
            CategoryItem(
                id = "routers",
                title = "Routers & WiFi APs",
                description = "High-speed consumer & enterprise mesh networking",
                iconName = "wifi",
                targetUrl = "https://store.example/index.php?route=product/category&path=networking",
                badge = "New"
            ),
            CategoryItem(
                id = "smarthome",
                title = "Smart Home & IoT",
                description = "Smart automation, sensors, switches & controllers",
                iconName = "home_automation",
                targetUrl = "https://store.example/index.php?route=product/category&path=smart-home",
                badge = "Trending"
            ),
            CategoryItem(
                id = "cctv",
                title = "Security & Surveillance",
                description = "HD CCTV cameras, NVRs, PoE switches & monitors",
                iconName = "security",
                targetUrl = "https://store.example/index.php?route=product/category&path=security"
            ),
            CategoryItem(
                id = "b2b",
                title = "B2B Wholesale Portal",
                description = "Commercial volume pricing & distributor quotes",
                iconName = "business",
                targetUrl = "https://store.example/index.php?route=account/login",
                badge = "B2B Price"
            ),
            CategoryItem(
                id = "contact",
                title = "Support & 24/7 Helpline",
                description = "Direct consultation, warranty & engineering inquiries",
                iconName = "support_agent",
                targetUrl = "https://store.example/index.php?route=information/contact"
            )
        )
    }
}
