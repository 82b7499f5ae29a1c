package com.example.security

import android.content.Context
import android.net.Uri
import android.webkit.CookieManager
import android.webkit.WebStorage

object SecurityManager {
    /**
     * Hosts match exactly or by dot-suffix, so any brightcart.example subdomain passes; entries
     * must be lowercase.
     */
    private val ALLOWED_DOMAINS = listOf(
        "brightcart.example",
        "www.brightcart.example",
        "api.brightcart.example",
        "store.brightcart.example"
    )

    /**
     * Check if a URL host is one of the allowed domains or a subdomain of one.
     */
    fun isAllowedDomain(url: String?): Boolean {
        if (url.isNullOrBlank()) return false
        return try {
            val uri = Uri.parse(url)
            val host = uri.host?.lowercase() ?: return false
            // The leading dot rejects lookalikes: shop.brightcart.example matches,
            // evilbrightcart.example does not.
            ALLOWED_DOMAINS.any { domain ->
                host == domain || host.endsWith(".$domain")
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Validate if URL uses HTTPS scheme protocol.
     */
    fun isHttps(url: String?): Boolean {
        if (url.isNullOrBlank()) return false
        // Case-insensitive prefix check only; the URL is not parsed.
        return url.startsWith("https://", ignoreCase = true)
    }

    /**
     * Rewrites http:// to https://, or prefixes https:// when the URL has neither.
     */
    fun enforceHttps(url: String): String {
        return if (url.startsWith("http://", ignoreCase = true)) {
            url.replaceFirst("http://", "https://", ignoreCase = true)
        } else if (!url.startsWith("https://", ignoreCase = true)) {
            "https://$url"
        } else {
            url
        }
    }

    /**
     * Builds a security report for the given URL.
     */
    fun getSecurityReport(url: String, isDesktopMode: Boolean): SecurityReport {
        val uri = try { Uri.parse(url) } catch (e: Exception) { null }
        // Falls back to the main domain when no host parses.
        val host = uri?.host ?: "brightcart.example"
        val isSecureProtocol = isHttps(url)
        val isOfficial = isAllowedDomain(url)

        // Off-list hosts read as external whatever the scheme.
        val statusText = when {
            isOfficial && isSecureProtocol -> "Verified Official Brightcart Store (256-Bit Encrypted)"
            isOfficial && !isSecureProtocol -> "Brightcart Domain (Unencrypted HTTP Warning)"
            else -> "External Partner / Gateway Link"
        }

        return SecurityReport(
            url = url,
            host = host,
            isHttps = isSecureProtocol,
            isOfficialDomain = isOfficial,
            isDesktopMode = isDesktopMode,
            statusText = statusText
        )
    }

    /**
     * Clears WebView cookies and web storage, then calls onComplete.
     */
    fun clearBrowsingData(context: Context, onComplete: () -> Unit) {
        try {
            val cookieManager = CookieManager.getInstance()
            WebStorage.getInstance().deleteAllData()
            // Removal is asynchronous; flush and onComplete run after it finishes.
            cookieManager.removeAllCookies {
                cookieManager.flush()
                onComplete()
            }
        } catch (e: Exception) {
            // Callers are notified even when clearing throws.
            onComplete()
        }
    }
}
