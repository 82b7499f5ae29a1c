/*
 * Wraps an Android WebView in Compose. The view model drives it by emitting WebCommands into a
 * SharedFlow, and the view reports page start, page finish, progress and main-frame errors back
 * through the callbacks. The composable keeps the view it built so the collector can run commands
 * on it, and stores the applied mode in the view's tag so update knows when the user agent must
 * change. The progress bar and error panel are drawn over the page from the state passed in.
 */
package com.example.ui.components

import android.graphics.Bitmap
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.example.ui.theme.SleekBg
import com.example.ui.theme.SleekSlate800
import com.example.viewmodel.WebCommand
import kotlinx.coroutines.flow.SharedFlow

/**
 * User agent of desktop Chrome on Linux, so servers that pick a layout by user agent see a desktop
 * browser.
 */
private const val DESKTOP_USER_AGENT =
    "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0 Safari/537.36"

/**
 * Hosts the WebView: loads url when created, runs each WebCommand it collects and reports the
 * page's events through the callbacks.
 */
@Composable
fun HitcomWebView(
    url: String,
    commands: SharedFlow<WebCommand>,
    isDesktopMode: Boolean,
    progress: Int,
    isLoading: Boolean,
    isPageError: Boolean,
    errorMessage: String,
    onPageStarted: (String) -> Unit,
    onPageFinished: (String, String?, Boolean, Boolean) -> Unit,
    onProgressChanged: (Int) -> Unit,
    onPageError: (String) -> Unit,
    onReload: () -> Unit,
    onSelectTab: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Held in Compose state so the collector can reach the view built by the factory. It stays
    // null until the factory has run.
    var webView by remember { mutableStateOf<WebView?>(null) }

    // Keyed on the flow, so collecting restarts only when another flow instance is passed.
    LaunchedEffect(commands) {
        commands.collect { command ->
            val view = webView ?: return@collect
            when (command) {
                is WebCommand.LoadUrl -> view.loadUrl(command.url)
                WebCommand.GoBack -> view.goBack()
                WebCommand.GoForward -> view.goForward()
                WebCommand.Reload -> view.reload()
                // Passing true also removes the cache files on disk, not only the in-memory cache.
                WebCommand.ClearCache -> view.clearCache(true)
            }
        }
    }

    Box(modifier = modifier.fillMaxSize()) {
        AndroidView(
            factory = { context ->
                WebView(context).apply {
                    settings.javaScriptEnabled = true
                    settings.domStorageEnabled = true
                    webViewClient = object : WebViewClient() {
                        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                            onPageStarted(url)
                        }

                        override fun onPageFinished(view: WebView, url: String) {
                            // The title may be null. canGoBack and canGoForward are read after
                            // each finished load, so the menu's buttons follow the history.
                            onPageFinished(url, view.title, view.canGoBack(), view.canGoForward())
                        }

                        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                            // Only failures of the main page raise the error panel. Failed images,
                            // scripts or frames are ignored.
                            if (request.isForMainFrame) onPageError(error.description.toString())
                        }
                    }
                    webChromeClient = object : WebChromeClient() {
                        override fun onProgressChanged(view: WebView, newProgress: Int) {
                            onProgressChanged(newProgress)
                        }
                    }
                    // The tag records the mode the user agent was set for. Without it, update
                    // would have nothing to compare against on the first pass.
                    tag = isDesktopMode
                    if (isDesktopMode) settings.userAgentString = DESKTOP_USER_AGENT
                    loadUrl(url)
                    webView = this
                }
            },
            // A mode change can reach the view after the view model's Reload has run, so the page
            // is reloaded here once the new user agent is set (null restores the default one).
            update = { view ->
                if (view.tag != isDesktopMode) {
                    view.tag = isDesktopMode
                    view.settings.userAgentString = if (isDesktopMode) DESKTOP_USER_AGENT else null
                    view.reload()
                }
            },
            modifier = Modifier.fillMaxSize()
        )

        if (isLoading) {
            // progress runs from 0 to 100 and is scaled to the 0..1 the indicator takes, so 40
            // shows as 0.4.
            LinearProgressIndicator(
                progress = { progress / 100f },
                modifier = Modifier.fillMaxWidth().align(Alignment.TopStart)
            )
        }

        // The opaque background covers the page for as long as the error flag is set.
        if (isPageError) {
            Column(
                modifier = Modifier.fillMaxSize().background(SleekBg).padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(errorMessage, color = SleekSlate800)
                Button(onClick = onReload) { Text("Retry") }
                OutlinedButton(onClick = onSelectTab) { Text("Departments") }
            }
        }
    }
}
