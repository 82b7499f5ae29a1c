/*
 * Wraps content in a MaterialTheme whose color scheme is one of two fixed palettes built from the
 * Sleek colors. The darkTheme flag picks the palette and defaults to the system dark setting.
 * Typography comes from the package-level Typography value.
 */
package com.example.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * The on-colors for primary, secondary, background and surface are white. onSurfaceVariant uses
 * SleekSlate400 so secondary text stays dimmer.
 */
private val DarkColorScheme = darkColorScheme(
    primary = SleekIndigoLight,
    onPrimary = Color.White,
    primaryContainer = SleekIndigoDark,
    onPrimaryContainer = SleekIndigoSubtle,
    secondary = SleekIndigoSoft,
    onSecondary = Color.White,
    secondaryContainer = SleekSlate800,
    onSecondaryContainer = Color.White,
    tertiary = SleekIndigoSubtle,
    background = DarkSurface,
    onBackground = Color.White,
    surface = DarkSurfaceElevated,
    onSurface = Color.White,
    surfaceVariant = DarkBorder,
    onSurfaceVariant = SleekSlate400,
    outline = DarkBorder
)

/**
 * Any role left unset here, such as error, keeps the lightColorScheme default.
 */
private val LightColorScheme = lightColorScheme(
    primary = SleekIndigo,
    onPrimary = Color.White,
    primaryContainer = SleekIndigoBg,
    onPrimaryContainer = SleekIndigoDark,
    secondary = SleekIndigoDark,
    onSecondary = Color.White,
    secondaryContainer = SleekIndigoSubtle,
    onSecondaryContainer = SleekIndigoDark,
    tertiary = SleekIndigoLight,
    background = SleekBg,
    onBackground = SleekSlate900,
    surface = SleekSurface,
    onSurface = SleekSlate900,
    surfaceVariant = SleekSlate100,
    onSurfaceVariant = SleekSlate500,
    outline = SleekSlate200
)

@Composable
fun MyApplicationTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // Both schemes are built once as top-level values, so switching modes picks an existing object
    // instead of creating a new one.
    val colorScheme = if (darkTheme) {
        DarkColorScheme
    } else {
        LightColorScheme
    }

    MaterialTheme(
        colorScheme = colorScheme,
        typography = Typography,
        content = content
    )
}
