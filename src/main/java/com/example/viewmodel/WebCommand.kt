package com.example.viewmodel

/**
 * One-shot commands the view model emits and the web view runs.
 */
sealed class WebCommand {
    data class LoadUrl(val url: String) : WebCommand()
    object GoBack : WebCommand()
    object GoForward : WebCommand()
    object Reload : WebCommand()
    object ClearCache : WebCommand()
}
