/*
 * Defines the app's Compose color constants. A Sleek base palette of tones, status colors and
 * dark-mode surfaces is declared first, then Amazon-named aliases that point at Sleek values
 * instead of holding their own literals.
 */
package com.example.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * The Sleek tones below feed both color schemes in Theme.kt as well as the aliases.
 */
val SleekIndigo = Color(0xFF4F46E5)
val SleekIndigoDark = Color(0xFF312E81)
val SleekIndigoMedium = Color(0xFF4338CA)
val SleekIndigoLight = Color(0xFF6366F1)
val SleekIndigoSoft = Color(0xFF818CF8)
val SleekIndigoBg = Color(0xFFEEF2FF)
val SleekIndigoSubtle = Color(0xFFE0E7FF)

val SleekBg = Color(0xFFF3F4F9)
val SleekSurface = Color(0xFFFFFFFF)
val SleekSlate900 = Color(0xFF0F172A)
val SleekSlate800 = Color(0xFF1E293B)
val SleekSlate700 = Color(0xFF334155)
val SleekSlate600 = Color(0xFF475569)
val SleekSlate500 = Color(0xFF64748B)
val SleekSlate400 = Color(0xFF94A3B8)
val SleekSlate200 = Color(0xFFE2E8F0)
val SleekSlate100 = Color(0xFFF1F5F9)
val SleekSlate50 = Color(0xFFF8FAFC)

// Functional status tones
val SleekSuccess = Color(0xFF10B981)
val SleekWarning = Color(0xFFF59E0B)
val SleekError = Color(0xFFEF4444)

// Aliases onto the Sleek palette
val AmazonNavy = SleekIndigoDark
val AmazonSlate = SleekSlate800
val AmazonSlateLight = SleekSlate700
val AmazonAmber = SleekIndigo
val AmazonAmberLight = SleekIndigoSubtle
val AmazonAmberDark = SleekIndigoMedium
val AmazonBlue = SleekIndigoLight
/**
 * Shares SleekIndigoDark with AmazonNavy, so changing that one Sleek value changes both aliases.
 */
val AmazonBlueDark = SleekIndigoDark
val AmazonLightBg = SleekBg
val AmazonWhite = SleekSurface
val AmazonCardBorder = SleekSlate200
val AmazonTextPrimary = SleekSlate900
val AmazonTextSecondary = SleekSlate500
val AmazonPriceRed = SleekError
val AmazonSuccessGreen = SleekSuccess
val AmazonStarGold = SleekWarning
val AmazonChipBg = SleekSlate100

// Dark mode colors
val DarkSurface = Color(0xFF0F172A)
/**
 * DarkSurface, DarkSurfaceElevated and DarkBorder repeat the literals of SleekSlate900,
 * SleekSlate800 and SleekSlate700 instead of referencing them, so editing those Sleek values
 * leaves these unchanged.
 */
val DarkSurfaceElevated = Color(0xFF1E293B)
val DarkBorder = Color(0xFF334155)
