package com.example

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.example.ui.components.HitcomWebView
import com.example.ui.theme.sleekBg
import com.example.viewmodel.HitcomViewModel

@Composable
fun HitcomApp(viewModel: HitcomViewModel) {
    // These flows are collected only while the lifecycle is at least STARTED, so none are read
    // while the app is in the background.
    val currentUrl by viewModel.currentUrl.collectAsStateWithLifecycle()
    val isLoading by viewModel.isLoading.collectAsStateWithLifecycle()
    val progress by viewModel.progress.collectAsStateWithLifecycle()
    val canGoBack by viewModel.canGoBack.collectAsStateWithLifecycle()
    val isDesktopMode by viewModel.isDesktopMode.collectAsStateWithLifecycle()
    val isPageError by viewModel.isPageError.collectAsStateWithLifecycle()
    val errorMessage by viewModel.lastErrorMessage.collectAsStateWithLifecycle()

    // Back navigates inside the web view while it has history
    BackHandler(enabled = canGoBack) {
        viewModel.goBack()
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(sleekBg)
            .windowInsetsPadding(WindowInsets.safeDrawing)
    ) {
        // The arguments are passed by position, so their order must match HitcomWebView's
        // parameter order.
        HitcomWebView(
            currentUrl,
            viewModel.webCommands,
            isDesktopMode,
            progress,
            isLoading,
            isPageError,
            errorMessage,
            { viewModel.onPageStarted(it) },
            { url, title, canBack, canForward ->
                viewModel.onPageFinished(url, title, canBack, canForward)
            },
            { viewModel.onProgressChanged(it) },
            { viewModel.onPageError(it) },
            { viewModel.reload() },
            { viewModel.reload() },
            Modifier.fillMaxSize()
        )
    }
}

@Composable
fun Greeting(name: String, modifier: Modifier = Modifier) {
    Text(
        text = "Hitcom - $name",
        modifier = modifier
    )
}
