/*
 * UI tests of MainActivity. Each test drives the screen through the Compose test rule, or calls
 * the WebView's shadowed clients directly, then checks the view model's state, the shadow's call
 * counts and the nodes on screen. Helpers fake a main-frame or subframe load error and report the
 * current page as finished, so the menu's back and forward states are read again.
 */
package com.example

import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebViewClient
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertIsNotSelected
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.example.ui.theme.MyApplicationTheme
import com.example.ui.theme.SleekIndigo
import com.example.ui.theme.SleekIndigoLight
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class MainActivityTest : AppTest() {
    /**
     * Builds a minimal request and error and passes them to the app's WebViewClient, as WebView
     * does when a load fails. With mainFrame false it stands for a failed subresource.
     */
    private fun mainFrameError(description: String, mainFrame: Boolean = true) = rule.runOnUiThread {
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(home)
            override fun isForMainFrame() = mainFrame
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        val error = object : WebResourceError() {
            // A host lookup failure. The panel shows only the description.
            override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = description
        }
        shadowWebView.webViewClient.onReceivedError(webView, request, error)
    }

    @Test
    fun startShowsRibbonWebViewAndMenu() {
        rule.onNodeWithText("Storefront Home").assertExists()
        rule.onNodeWithText("Support & 24/7 Helpline").assertExists()
        rule.onNodeWithText("Best Seller").assertExists()
        rule.onNodeWithContentDescription("Refresh").assertExists()
        // The first load comes from the factory in HitcomWebView and uses the home url.
        assertEquals(home, shadowWebView.lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled && webView.settings.domStorageEnabled)
    }

    @Test
    fun pageEventsReachTheViewModelAndShowProgress() {
        val page = "https://shop.brightcart.example/deals"
        rule.runOnUiThread { shadowWebView.webViewClient.onPageStarted(webView, page, null) }
        rule.runOnUiThread { shadowWebView.webChromeClient.onProgressChanged(webView, 40) }
        // The indicator reports the chrome client's 40 as 0.4 of its 0..1 range.
        rule.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo(0.4f, 0f..1f))).assertExists()
        assertTrue(viewModel.isLoading.value)
        assertEquals(page, viewModel.currentUrl.value)
        assertTrue(viewModel.securityReport.value.isOfficialDomain)

        // Set before the finish callback, because canGoBack is read only when a page finishes.
        shadowWebView.setCanGoBack(true)
        rule.runOnUiThread { shadowWebView.webViewClient.onPageFinished(webView, page) }
        // Finishing hides the indicator, while the progress value stays at 100.
        rule.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo(1f, 0f..1f))).assertDoesNotExist()
        assertFalse(viewModel.isLoading.value)
        assertEquals(100, viewModel.progress.value)
        rule.onNodeWithContentDescription("Back").assertIsEnabled()
        rule.onNodeWithContentDescription("Forward").assertIsNotEnabled()
    }

    @Test
    fun pageErrorPanelRetriesAndSelectsTab() {
        mainFrameError("net::ERR_NAME_NOT_RESOLVED")
        rule.onNodeWithText("net::ERR_NAME_NOT_RESOLVED").assertExists()

        rule.onNodeWithText("Departments").performClick()
        // Departments selects tab 2, and the error panel stays up, so Retry can still be tapped.
        assertEquals(2, viewModel.selectedTab.value)

        val reloads = shadowWebView.reloadInvocations
        // Retry reloads the WebView and clears the error, so the panel disappears.
        rule.onNodeWithText("Retry").performClick()
        await { shadowWebView.reloadInvocations == reloads + 1 }
        rule.onNodeWithText("net::ERR_NAME_NOT_RESOLVED").assertDoesNotExist()
    }

    @Test
    fun subframeErrorShowsNoPanel() {
        mainFrameError("ad frame failed", mainFrame = false)
        // A subframe failure leaves the page and the error flag as they were.
        rule.onNodeWithText("ad frame failed").assertDoesNotExist()
        assertFalse(viewModel.isPageError.value)
    }

    private fun finishPage() {
        // Reports the current url as finished, so the view model reads canGoBack and canGoForward
        // again from the shadow.
        rule.runOnUiThread { shadowWebView.webViewClient.onPageFinished(webView, webView.url) }
        rule.waitForIdle()
    }

    @Test
    fun backForwardAndRefreshRunOnTheWebView() {
        // Robolectric's WebView keeps the history that the test gives it.
        shadowWebView.pushEntryToHistory(home)
        // Two entries make home reachable by going back once.
        shadowWebView.pushEntryToHistory("https://store.example/a")
        finishPage()
        // With history present, system back goes back in the WebView instead of finishing the
        // activity.
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        await { shadowWebView.goBackInvocations == 1 }
        assertFalse(rule.activity.isFinishing)

        finishPage()
        // After one step back, forward is enabled once the page finish has been reported.
        rule.onNodeWithContentDescription("Forward").performClick()
        await { shadowWebView.goForwardInvocations == 1 }
        finishPage()
        rule.onNodeWithContentDescription("Back").performClick()
        await { shadowWebView.goBackInvocations == 2 }
        val reloads = shadowWebView.reloadInvocations
        rule.onNodeWithContentDescription("Refresh").performClick()
        await { shadowWebView.reloadInvocations == reloads + 1 }
    }

    @Test
    fun backWithoutHistoryLeavesTheApp() {
        // With no history, the back press finishes the activity and goBack is never called.
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        assertTrue(rule.activity.isFinishing)
        assertEquals(0, shadowWebView.goBackInvocations)
    }

    @Test
    fun departmentTapMarksItActiveAndLoadsIt() {
        // The chip tap loads the category's route and moves the selection away from the home chip.
        rule.onNodeWithText("Telecom & Cable").performClick()
        awaitLoaded("https://store.example/index.php?route=product/category&path=telecom")
        rule.onNodeWithText("Telecom & Cable").assertIsSelected()
        rule.onNodeWithText("Storefront Home").assertIsNotSelected()
        assertEquals("Telecom & Cable", viewModel.activeCategory.value)
    }

    @Test
    fun bookmarkButtonTogglesTheCurrentPage() {
        rule.onNodeWithContentDescription("Add bookmark").performClick()
        val saved = awaitValue(viewModel.bookmarks) { it.isNotEmpty() }.single()
        // The page saved from the start screen: its title, the home url and the All category.
        assertEquals(listOf("Sample Store - Telecom & Networking Solutions", home, "All"), listOf(saved.title, saved.url, saved.category))
        await { viewModel.isCurrentBookmarked.value }
        rule.onNodeWithContentDescription("Remove bookmark").performClick()
        await { !viewModel.isCurrentBookmarked.value }
        rule.onNodeWithContentDescription("Add bookmark").assertExists()
        assertTrue(awaitValue(viewModel.bookmarks) { it.isEmpty() }.isEmpty())
    }

    @Test
    fun locationDialogSetsTheDeliveryLocation() {
        rule.runOnUiThread { viewModel.setLocationDialogVisible(true) }
        // Choosing a preset sets the location and closes the dialog.
        rule.onNodeWithText("Mumbai • 400001").performClick()
        assertEquals("Mumbai • 400001", viewModel.deliveryLocation.value)
        rule.onNodeWithText("Mumbai • 400001").assertDoesNotExist()

        rule.runOnUiThread { viewModel.setLocationDialogVisible(true) }
        // Apply with an empty pincode field keeps the dialog open.
        rule.onNodeWithText("Apply").performClick()
        assertTrue(viewModel.showLocationDialog.value)
        rule.onNodeWithTag("pincode_input").performTextInput("560001")
        rule.onNodeWithText("Apply").performClick()
        // A typed pincode is shown as "India • PIN" followed by the code.
        assertEquals("India • PIN 560001", viewModel.deliveryLocation.value)
        assertFalse(viewModel.showLocationDialog.value)

        rule.runOnUiThread { viewModel.setLocationDialogVisible(true) }
        // Done closes the dialog.
        rule.onNodeWithText("Done").performClick()
        assertFalse(viewModel.showLocationDialog.value)
        rule.onNodeWithText("Apply").assertDoesNotExist()
    }

    @Test
    fun themeGivesLightOrDarkScheme() {
        val primaries = mutableMapOf<Boolean, Color>()
        rule.runOnUiThread {
            // Both theme variants are composed side by side, and each records the primary colour
            // it provides.
            rule.activity.setContent {
                MyApplicationTheme(darkTheme = false) { primaries[false] = MaterialTheme.colorScheme.primary }
                MyApplicationTheme(darkTheme = true) { primaries[true] = MaterialTheme.colorScheme.primary }
            }
        }
        rule.waitForIdle()
        // Light gives SleekIndigo and dark gives SleekIndigoLight.
        assertEquals(mapOf(false to SleekIndigo, true to SleekIndigoLight), primaries)
    }
}
