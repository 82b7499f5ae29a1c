/*
 * Tests HitcomViewModel against the real activity, WebView and Room database. Each test calls
 * view-model methods on the UI thread, then waits until the WebView shadow or a flow shows the
 * result. List flows are read through awaitValue, which keeps a subscriber while waiting for a
 * database write to appear.
 */
package com.example

import android.webkit.CookieManager
import androidx.lifecycle.viewModelScope
import com.example.data.local.AppDatabase
import com.example.data.repository.HitcomRepository
import com.example.viewmodel.HitcomViewModel
import com.example.viewmodel.WebCommand
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class HitcomViewModelTest : AppTest() {
    @Test
    fun navigateToUrlForcesHttpsResetsStateAndLoads() {
        rule.runOnUiThread {
            viewModel.onPageError("offline")
            viewModel.selectTab(2)
            // The error and tab 2 are set first, so the checks below show that navigating resets
            // both.
            viewModel.navigateToUrl("http://shop.brightcart.example/cart")
        }
        awaitLoaded("https://shop.brightcart.example/cart")
        assertEquals("https://shop.brightcart.example/cart", viewModel.currentUrl.value)
        assertFalse(viewModel.isPageError.value)
        assertEquals(0, viewModel.selectedTab.value)
        val report = viewModel.securityReport.value
        assertEquals("https://shop.brightcart.example/cart", report.url)
        assertEquals("Verified Official Brightcart Store (256-Bit Encrypted)", report.statusText)

        // Selecting the Deals category loads the home url, not a category route.
        rule.runOnUiThread { viewModel.selectCategory("Deals") }
        awaitLoaded(home)
    }

    @Test
    fun pageEventRules() {
        rule.runOnUiThread {
            // Loading stays on at 99 and ends only at 100.
            viewModel.onProgressChanged(99)
            assertTrue(viewModel.isLoading.value)
            viewModel.onProgressChanged(100)
            assertFalse(viewModel.isLoading.value)
            viewModel.onPageFinished(home, "Deals", false, false)
            // A blank title does not replace the last real one, so pageTitle stays "Deals".
            viewModel.onPageFinished(home, " ", false, false)
        }
        assertEquals("Deals", viewModel.pageTitle.value)
    }

    @Test
    fun performSearchSavesTrimmedQueryAndLoadsEncodedUrl() {
        rule.runOnUiThread {
            // A blank query is ignored: it causes no load and saves no history row, as the single
            // entry checked below shows.
            viewModel.performSearch("   ")
            viewModel.performSearch("  fiber & cable ")
        }
        // The query is trimmed and form-encoded: spaces become + and & becomes %26.
        awaitLoaded("https://store.example/index.php?route=product/search&search=fiber+%26+cable")
        assertEquals("fiber & cable", viewModel.searchQuery.value)
        assertEquals(listOf("fiber & cable"), awaitValue(viewModel.searchHistory) { it.isNotEmpty() }.map { it.query })

        // These setters are checked right after the call, so their state changes at once, with no
        // database round trip.
        viewModel.updateSearchQuery("rou")
        assertEquals("rou", viewModel.searchQuery.value)
        viewModel.clearSearchQuery()
        assertEquals("", viewModel.searchQuery.value)
    }

    @Test
    fun searchHistoryListsNewestFirstAndIsRemoved() {
        for (query in listOf("onu", "olt")) {
            rule.runOnUiThread { viewModel.performSearch(query) }
            // Waiting for each load keeps the two saves in order. Rows with equal timestamps would
            // still be ordered by id.
            awaitLoaded("https://store.example/index.php?route=product/search&search=$query")
        }
        val history = awaitValue(viewModel.searchHistory) { it.size == 2 }
        assertEquals(listOf("olt", "onu"), history.map { it.query })

        // history[0] is the newest entry, "olt".
        rule.runOnUiThread { viewModel.removeSearch(history[0].id) }
        assertEquals(listOf("onu"), awaitValue(viewModel.searchHistory) { it.size == 1 }.map { it.query })
        rule.runOnUiThread { viewModel.clearSearches() }
        awaitValue(viewModel.searchHistory) { it.isEmpty() }
    }

    @Test
    fun bookmarksOutliveARestartAndAreRemoved() {
        rule.runOnUiThread { viewModel.toggleCurrentBookmark() }
        await { viewModel.isCurrentBookmarked.value }
        rule.runOnUiThread { viewModel.navigateToUrl("https://store.example/b") }
        await { !viewModel.isCurrentBookmarked.value }
        rule.runOnUiThread { viewModel.toggleCurrentBookmark() }
        await { viewModel.isCurrentBookmarked.value }

        // Dropping the shared instance makes the new view model open the database file again, as
        // after a restart.
        closeDatabase()
        val restarted = HitcomViewModel(rule.activity.application)
        val saved = awaitValue(restarted.bookmarks, restarted.viewModelScope) { it.size == 2 }
        // Newest first: /b was saved after home.
        assertEquals(listOf("https://store.example/b", home), saved.map { it.url })

        rule.runOnUiThread { restarted.removeBookmark(saved[0].id) }
        awaitValue(restarted.bookmarks, restarted.viewModelScope) { it.map { b -> b.url } == listOf(home) }
        rule.runOnUiThread { restarted.clearAllBookmarks() }
        awaitValue(restarted.bookmarks, restarted.viewModelScope) { it.isEmpty() }
        assertFalse(restarted.isCurrentBookmarked.value)
    }

    @Test
    fun toggleBookmarkStoresPlaceholderForBlankTitleAndRemovesByUrl() = runBlocking {
        val repository = HitcomRepository(AppDatabase.getDatabase(rule.activity).hitcomDao())
        // toggleBookmark returns true when it adds a row. A blank title is stored as the
        // placeholder text.
        assertTrue(repository.toggleBookmark(" ", "https://store.example/c"))
        assertEquals("Sample Product", repository.bookmarks.first().single().title)
        // A second toggle on the same url removes the row whatever title and category it is given,
        // and returns false.
        assertFalse(repository.toggleBookmark("Another title", "https://store.example/c", "Other"))
        assertTrue(repository.bookmarks.first().isEmpty())
    }

    @Test
    fun desktopModeSwitchesUserAgentAndReloads() {
        val mobileAgent = webView.settings.userAgentString
        val reloads = shadowWebView.reloadInvocations
        rule.runOnUiThread { viewModel.toggleDesktopMode() }
        // Both must change: update sets the user agent, and the reload count rises above the one
        // taken before.
        await { webView.settings.userAgentString != mobileAgent && shadowWebView.reloadInvocations > reloads }
        assertTrue(viewModel.securityReport.value.isDesktopMode)

        rule.runOnUiThread { viewModel.toggleDesktopMode() }
        await { webView.settings.userAgentString == mobileAgent }
        assertFalse(viewModel.securityReport.value.isDesktopMode)
    }

    @Test
    fun securityReportAndDialogFlag() {
        assertEquals("External Partner / Gateway Link", viewModel.securityReport.value.statusText)
        // Calling the client callback directly, as the WebView does when a page starts, updates
        // the report at once.
        rule.runOnUiThread { shadowWebView.webViewClient.onPageStarted(webView, "http://brightcart.example/", null) }
        assertEquals("Brightcart Domain (Unencrypted HTTP Warning)", viewModel.securityReport.value.statusText)
        viewModel.setSecurityDialogVisible(true)
        assertTrue(viewModel.showSecurityDialog.value)
    }

    @Test
    fun clearBrowsingDataClearsCookiesAndCacheThenReloads() {
        val cookies = CookieManager.getInstance()
        cookies.setCookie(home, "session=1")
        val commands = record(viewModel.webCommands)
        val reloads = shadowWebView.reloadInvocations
        rule.runOnUiThread { viewModel.clearBrowsingData() }
        // The reload must run exactly once after the cache is cleared.
        await { shadowWebView.wasClearCacheCalled() && shadowWebView.reloadInvocations == reloads + 1 }
        // Cache clearing and reload go out as two commands, in that order.
        assertEquals(listOf(WebCommand.ClearCache, WebCommand.Reload), commands)
        assertNull(cookies.getCookie(home))
    }
}
