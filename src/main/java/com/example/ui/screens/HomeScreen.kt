/*
 * Builds the main browsing screen from view model state: a category ribbon across the top, then a
 * web view filling the rest of the height with a navigation menu floating over it. State flows are
 * read as plain values that move down into the child composables, while taps and web view events
 * go back up through callbacks into the view model. The screen keeps no state of its own, so every
 * change shows up only after the view model emits a new value.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.example.ui.components.DepartmentRibbon
import com.example.ui.components.HitcomWebView
import com.example.ui.components.QuickJumpMenu
import com.example.viewmodel.HitcomViewModel

@Composable
fun HomeScreen(
    viewModel: HitcomViewModel,
    modifier: Modifier = Modifier
) {
    // Each flow is collected with lifecycle awareness, so collection pauses while the lifecycle is
    // below started, and reading a delegated value here makes the screen recompose when that flow
    // emits.
    val currentUrl by viewModel.currentUrl.collectAsStateWithLifecycle()
    val pageTitle by viewModel.pageTitle.collectAsStateWithLifecycle()
    val isLoading by viewModel.isLoading.collectAsStateWithLifecycle()
    val progress by viewModel.progress.collectAsStateWithLifecycle()
    val canGoBack by viewModel.canGoBack.collectAsStateWithLifecycle()
    val canGoForward by viewModel.canGoForward.collectAsStateWithLifecycle()
    val isDesktopMode by viewModel.isDesktopMode.collectAsStateWithLifecycle()
    val isBookmarked by viewModel.isCurrentBookmarked.collectAsStateWithLifecycle()
    val activeCategory by viewModel.activeCategory.collectAsStateWithLifecycle()

    // The error flag and message go to the web view unchanged, so the web view decides how a
    // failed load is shown.
    val isPageError by viewModel.isPageError.collectAsStateWithLifecycle()
    val errorMessage by viewModel.lastErrorMessage.collectAsStateWithLifecycle()

    // The Column puts the ribbon above the Box, and weight(1f) on the Box gives the web view all
    // the height the ribbon leaves.
    Column(
        modifier = modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Department Category Portal Ribbon
        DepartmentRibbon(
            categories = viewModel.departmentCategories,
            activeCategory = activeCategory,
            onCategorySelected = { category ->
                viewModel.selectCategory(category.title, category.targetUrl)
            }
        )

        // Web View and Quick overlays
        Box(
            modifier = Modifier
                .weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            // The web view reports page start, finish, progress and errors back to the view model.
            // Its onSelectTab always passes the fixed index 2.
            HitcomWebView(
                url = currentUrl,
                commands = viewModel.webCommands,
                isDesktopMode = isDesktopMode,
                progress = progress,
                isLoading = isLoading,
                isPageError = isPageError,
                errorMessage = errorMessage,
                onPageStarted = { viewModel.onPageStarted(it) },
                onPageFinished = { url, title, back, forward ->
                    viewModel.onPageFinished(url, title, back, forward)
                },
                onProgressChanged = { viewModel.onProgressChanged(it) },
                onPageError = { viewModel.onPageError(it) },
                onReload = { viewModel.reload() },
                onSelectTab = { viewModel.selectTab(2) }
            )

            // The menu is declared after the web view inside the Box, so it draws on top of it,
            // pinned to the bottom end. Refresh calls the same reload as the web view's onReload.
            QuickJumpMenu(
                canGoBack = canGoBack,
                canGoForward = canGoForward,
                isBookmarked = isBookmarked,
                currentUrl = currentUrl,
                title = pageTitle,
                onBack = { viewModel.goBack() },
                onForward = { viewModel.goForward() },
                onRefresh = { viewModel.reload() },
                onToggleBookmark = { viewModel.toggleCurrentBookmark() },
                modifier = Modifier.align(Alignment.BottomEnd)
            )
        }
    }
}
