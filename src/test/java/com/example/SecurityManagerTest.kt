/*
 * Robolectric JUnit tests pin down the expected results of three SecurityManager helpers:
 * upgrading URLs to HTTPS, matching hosts against the allowed domain, and building a security
 * report. Each test calls the helpers directly and shares no state with the others.
 */
package com.example

import com.example.security.SecurityManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SecurityManagerTest {
    @Test
    fun enforceHttpsUpgradesOrPrefixes() {
        assertEquals("https://store.example/a", SecurityManager.enforceHttps("http://store.example/a"))
        // The scheme match ignores case, so an uppercase plain-HTTP scheme is still rewritten to
        // lowercase https.
        assertEquals("https://store.example/a", SecurityManager.enforceHttps("HTTP://store.example/a"))
        assertEquals("https://store.example/a", SecurityManager.enforceHttps("store.example/a"))
        // A URL that already uses HTTPS is expected back unchanged, keeping its uppercase scheme.
        assertEquals("HTTPS://store.example/a", SecurityManager.enforceHttps("HTTPS://store.example/a"))
    }

    @Test
    fun allowedDomainMatchesExactHostOrDotSuffix() {
        assertTrue(SecurityManager.isAllowedDomain("https://brightcart.example"))
        assertTrue(SecurityManager.isAllowedDomain("https://Shop.BrightCart.example/x"))
        // Suffix matching needs a dot boundary, so a host that merely ends in the domain text is
        // rejected.
        assertFalse(SecurityManager.isAllowedDomain("https://evilbrightcart.example"))
        assertFalse(SecurityManager.isAllowedDomain("https://brightcart.example.evil.test"))
        assertFalse(SecurityManager.isAllowedDomain(" "))
        assertFalse(SecurityManager.isAllowedDomain("no host here"))
    }

    @Test
    fun reportFallsBackToTheMainHost() {
        // Input with no parsable host is expected to report the main host and not HTTPS, while the
        // desktop flag passes straight through.
        val report = SecurityManager.getSecurityReport("nothing parsable", true)
        assertEquals("brightcart.example", report.host)
        assertFalse(report.isHttps)
        assertTrue(report.isDesktopMode)
        assertEquals("External Partner / Gateway Link", report.statusText)
    }
}
