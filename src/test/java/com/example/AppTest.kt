package com.example

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.example.data.local.AppDatabase
import com.example.viewmodel.HitcomViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView

/**
 * Starts the real MainActivity for each test, with a database of its own, and reaches its view
 * model and WebView as the app joins them.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val home = "https://store.example/index.php"

    val rule = createAndroidComposeRule<MainActivity>()

    // Robolectric gives each test a new application with its own data folder; what the app keeps
    // for its one process (the database, the view-model factory's application) starts anew too.
    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            closeDatabase()
            ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
                .apply { isAccessible = true }
                .set(null, null)
        }
    }).around(rule)

    val viewModel: HitcomViewModel
        get() = ViewModelProvider(rule.activity)[HitcomViewModel::class.java]

    val webView: WebView
        get() = findWebView(rule.activity.window.decorView)!!

    val shadowWebView: ShadowWebView
        get() = shadowOf(webView)

    /** Drops the shared database instance, as a new process would, leaving its file in place. */
    fun closeDatabase() {
        val field = AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        (field.get(null) as AppDatabase?)?.close()
        field.set(null, null)
    }

    /** Subscribes to flow (starting a WhileSubscribed one) until it holds a value that passes. */
    fun <T> awaitValue(flow: StateFlow<T>, scope: CoroutineScope = viewModel.viewModelScope, passes: (T) -> Boolean): T {
        val job = scope.launch { flow.collect {} }
        await { passes(flow.value) }
        job.cancel()
        return flow.value
    }

    /** Records what flow emits from now on. */
    fun <T> record(flow: Flow<T>): List<T> = mutableListOf<T>().also { seen ->
        viewModel.viewModelScope.launch { flow.collect { seen += it } }
    }

    /** Lets the main looper and the database's threads run until condition holds. */
    fun await(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            rule.waitForIdle()
            if (condition()) return
            check(System.currentTimeMillis() < deadline) { "condition not met in 10 s" }
            Thread.sleep(10)
        }
    }

    fun awaitLoaded(url: String) = await { shadowWebView.lastLoadedUrl == url }

    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }
}
