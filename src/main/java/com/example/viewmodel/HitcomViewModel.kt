/*
 * Holds the UI state for an in-app web view that browses one store site, exposed as StateFlows for
 * the screen to collect, and turns user actions into WebCommand events for the web view.
 * Navigation requests go through SecurityManager.enforceHttps, then update the URL, security
 * report and bookmark flag before a LoadUrl command is emitted. The page callbacks (onPageStarted,
 * onProgressChanged, onPageFinished, onPageError) then report the real load state back. Bookmarks
 * and search history live in the database behind HitcomRepository. The security report depends on
 * both the URL and desktop mode, so each change to either recomputes it.
 */
package com.example.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.local.AppDatabase
import com.example.data.local.BookmarkEntity
import com.example.data.local.SearchHistoryEntity
import com.example.data.repository.CategoryItem
import com.example.data.repository.HitcomRepository
import com.example.security.SecurityManager
import com.example.security.SecurityReport
import java.net.URLEncoder
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class HitcomViewModel(application: Application) : AndroidViewModel(application) {
    private val database = AppDatabase.getDatabase(application)
    private val repository = HitcomRepository(database.hitcomDao())

    /**
     * Serves as the starting URL, the input to the first security report and the page
     * selectCategory opens when it is given no URL.
     */
    val baseUrl = "https://store.example/index.php"
    
    private val _currentUrl = MutableStateFlow(baseUrl)
    val currentUrl = _currentUrl.asStateFlow()

    private val _pageTitle = MutableStateFlow("Sample Store - Telecom & Networking Solutions")
    val pageTitle = _pageTitle.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading = _isLoading.asStateFlow()

    private val _progress = MutableStateFlow(0)
    val progress = _progress.asStateFlow()

    private val _canGoBack = MutableStateFlow(false)
    val canGoBack = _canGoBack.asStateFlow()

    private val _canGoForward = MutableStateFlow(false)
    val canGoForward = _canGoForward.asStateFlow()

    // Selected tab and product category
    private val _selectedTab = MutableStateFlow(0)
    val selectedTab = _selectedTab.asStateFlow()

    private val _activeCategory = MutableStateFlow("All")
    val activeCategory = _activeCategory.asStateFlow()

    // Search query
    private val _searchQuery = MutableStateFlow("")
    val searchQuery = _searchQuery.asStateFlow()

    // View Mode: Desktop vs Mobile
    private val _isDesktopMode = MutableStateFlow(false)
    val isDesktopMode = _isDesktopMode.asStateFlow()

    // Bookmark status of the current page
    private val _isCurrentBookmarked = MutableStateFlow(false)
    val isCurrentBookmarked = _isCurrentBookmarked.asStateFlow()

    // Security state
    private val _showSecurityDialog = MutableStateFlow(false)
    val showSecurityDialog = _showSecurityDialog.asStateFlow()

    // Delivery location selector
    private val _showLocationDialog = MutableStateFlow(false)
    val showLocationDialog = _showLocationDialog.asStateFlow()

    private val _deliveryLocation = MutableStateFlow("India • 110001 (Select City)")
    val deliveryLocation = _deliveryLocation.asStateFlow()

    // Commands sent to UI
    private val _webCommands = MutableSharedFlow<WebCommand>()
    /**
     * A MutableSharedFlow with no replay drops a command if nothing is collecting when it is
     * emitted, so commands are not queued for a screen that subscribes later. Each emit runs in
     * its own launched coroutine so that callers never suspend.
     */
    val webCommands = _webCommands.asSharedFlow()

    // Security
    private val _securityReport = MutableStateFlow(SecurityManager.getSecurityReport(baseUrl, false))
    val securityReport = _securityReport.asStateFlow()

    private val _isPageError = MutableStateFlow(false)
    val isPageError = _isPageError.asStateFlow()

    private val _lastErrorMessage = MutableStateFlow("")
    val lastErrorMessage = _lastErrorMessage.asStateFlow()

    // Persisted lists
    val bookmarks: StateFlow<List<BookmarkEntity>> = repository.bookmarks
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * WhileSubscribed(5000) keeps the database query running for five seconds after the last
     * collector leaves, so a short gap such as a configuration change does not restart it. Until
     * the first emission arrives, collectors see an empty list.
     */
    val searchHistory: StateFlow<List<SearchHistoryEntity>> = repository.searchHistory
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // Department categories from the repository
    val departmentCategories: List<CategoryItem> = repository.getDepartmentCategories()

    /**
     * State is updated synchronously before the load command, so the UI shows the target URL and a
     * cleared error at once. The bookmark check runs in its own coroutine and can finish after
     * LoadUrl has been emitted.
     */
    fun navigateToUrl(url: String) {
        val safeUrl = SecurityManager.enforceHttps(url)
        _currentUrl.value = safeUrl
        _isPageError.value = false
        _securityReport.value = SecurityManager.getSecurityReport(safeUrl, _isDesktopMode.value)
        _selectedTab.value = 0
        checkIfCurrentBookmarked(safeUrl)
        viewModelScope.launch {
            _webCommands.emit(WebCommand.LoadUrl(safeUrl))
        }
    }

    /**
     * The URL is taken exactly as the web view reports it, without enforceHttps, so redirects show
     * up in state unchanged.
     */
    fun onPageStarted(url: String) {
        _currentUrl.value = url
        _isLoading.value = true
        _isPageError.value = false
        _securityReport.value = SecurityManager.getSecurityReport(url, _isDesktopMode.value)
        checkIfCurrentBookmarked(url)
    }

    fun onPageFinished(url: String, title: String?, canBack: Boolean, canForward: Boolean) {
        _currentUrl.value = url
        // A null or blank title keeps the previous page's title rather than clearing it.
        if (!title.isNullOrBlank()) {
            _pageTitle.value = title
        }
        _isLoading.value = false
        _progress.value = 100
        _canGoBack.value = canBack
        _canGoForward.value = canForward
        _securityReport.value = SecurityManager.getSecurityReport(url, _isDesktopMode.value)
        checkIfCurrentBookmarked(url)
    }

    fun onProgressChanged(newProgress: Int) {
        _progress.value = newProgress
        // For example, 40 sets loading to true and 100 sets it to false.
        _isLoading.value = newProgress < 100
    }

    fun onPageError(description: String) {
        _isPageError.value = true
        _lastErrorMessage.value = description
        _isLoading.value = false
    }

    // Actions
    fun performSearch(query: String) {
        // The blank check comes before trimming, so "  usb hub " is stored and searched as "usb
        // hub".
        if (query.isBlank()) return
        val trimmed = query.trim()
        _searchQuery.value = trimmed
        viewModelScope.launch {
            repository.addSearchQuery(trimmed)
            // Open the site's search results page
            val searchUrl = "https://store.example/index.php?route=product/search&search=${URLEncoder.encode(trimmed, "UTF-8")}"
            navigateToUrl(searchUrl)
        }
    }

    fun updateSearchQuery(query: String) {
        _searchQuery.value = query
    }

    fun clearSearchQuery() {
        _searchQuery.value = ""
    }

    fun selectTab(index: Int) {
        _selectedTab.value = index
    }

    fun selectCategory(category: String, url: String? = null) {
        _activeCategory.value = category
        // With no URL the category label still changes, but the browser returns to baseUrl.
        if (url != null) {
            navigateToUrl(url)
        } else {
            navigateToUrl(baseUrl)
        }
    }

    fun goBack() {
        viewModelScope.launch { _webCommands.emit(WebCommand.GoBack) }
    }

    fun goForward() {
        viewModelScope.launch { _webCommands.emit(WebCommand.GoForward) }
    }

    fun reload() {
        _isPageError.value = false
        viewModelScope.launch { _webCommands.emit(WebCommand.Reload) }
    }

    fun toggleDesktopMode() {
        val newMode = !_isDesktopMode.value
        _isDesktopMode.value = newMode
        // The URL is unchanged, so only the mode input differs. Recomputing before reload() keeps
        // the report in step with the reloaded page.
        _securityReport.value = SecurityManager.getSecurityReport(_currentUrl.value, newMode)
        reload()
    }

    fun toggleCurrentBookmark() {
        viewModelScope.launch {
            // Records the current title, URL and category. The repository's return value sets the
            // flag directly instead of querying again.
            val isNowBookmarked = repository.toggleBookmark(
                _pageTitle.value, 
                _currentUrl.value, 
                _activeCategory.value
            )
            _isCurrentBookmarked.value = isNowBookmarked
        }
    }

    fun removeBookmark(id: Long) {
        viewModelScope.launch {
            repository.deleteBookmark(id)
            // The deleted id may or may not belong to the current page, so the flag is checked
            // again by URL.
            checkIfCurrentBookmarked(_currentUrl.value)
        }
    }

    fun clearAllBookmarks() {
        viewModelScope.launch {
            repository.clearBookmarks()
            _isCurrentBookmarked.value = false
        }
    }

    fun removeSearch(id: Long) {
        viewModelScope.launch { repository.deleteSearch(id) }
    }

    fun clearSearches() {
        viewModelScope.launch { repository.clearSearches() }
    }

    private fun checkIfCurrentBookmarked(url: String) {
        // Launched rather than suspending, so the synchronous callers above can use it.
        viewModelScope.launch {
            _isCurrentBookmarked.value = repository.isBookmarked(url)
        }
    }

    fun setSecurityDialogVisible(visible: Boolean) {
        _showSecurityDialog.value = visible
    }

    fun setLocationDialogVisible(visible: Boolean) {
        _showLocationDialog.value = visible
    }

    fun setDeliveryLocation(location: String) {
        _deliveryLocation.value = location
        // Choosing a location also closes the selector dialog.
        _showLocationDialog.value = false
    }

    fun clearBrowsingData() {
        // The cache-clear command and the reload are issued only from SecurityManager's completion
        // callback, and reload() also clears the page error flag.
        SecurityManager.clearBrowsingData(getApplication<Application>()) {
            viewModelScope.launch {
                _webCommands.emit(WebCommand.ClearCache)
                reload()
            }
        }
    }
}
