/*
 * Holds one URL's security snapshot. Only url, host, isHttps and isOfficialDomain are required,
 * and timestamp defaults to the construction time in milliseconds.
 */
package com.example.security

data class SecurityReport(
    val url: String,
    val host: String,
    val isHttps: Boolean,
    val isOfficialDomain: Boolean,
    val sslProtocol: String = "TLS 1.3 / AES-256 GCM",
    val isCookiesEnabled: Boolean = true,
    val isDesktopMode: Boolean = false,
    val statusText: String = "Secure & Encrypted Connection",
    val timestamp: Long = System.currentTimeMillis()
)
