/*
 * Defines a fixed dark color palette and text styles and installs them through MaterialTheme, so
 * any composable inside DorverioTheme reads them via MaterialTheme.colorScheme and
 * MaterialTheme.typography. The palette values feed both the private color scheme and the public
 * typography.
 */
package com.dorverio.client.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

// Custom dark palette
val Obsidian         = Color(0xFF0D1117)
val DarkSlate1       = Color(0xFF161B22)
val DarkSlate2       = Color(0xFF21262D)
val SlateBorder      = Color(0xFF30363D)
val ElectricCobalt   = Color(0xFF2F6BFF)
val CyanGlow         = Color(0xFF00D2FF)
val Titanium         = Color(0xFFF0F6FC)
val MutedTitanium    = Color(0xFF8B949E)
/**
 * SlateGray, EmeraldGreen, Amber and MutedSlate are not mapped to any color scheme role, so code
 * that needs them must reference these values directly.
 */
val SlateGray        = Color(0xFF484F58)
val EmeraldGreen     = Color(0xFF10B981)
val Amber            = Color(0xFFF59E0B)
val Crimson          = Color(0xFFEF4444)
val MutedSlate       = Color(0xFF6B7280)

/**
 * Only a dark scheme exists, and DorverioTheme never checks the system setting, so the app is
 * always dark. Roles not set here keep the Material 3 dark defaults.
 */
private val DorverioColorScheme: ColorScheme = darkColorScheme(
    primary          = ElectricCobalt,
    onPrimary        = Titanium,
    secondary        = CyanGlow,
    onSecondary      = Obsidian,
    background       = Obsidian,
    onBackground     = Titanium,
    surface          = DarkSlate1,
    onSurface        = Titanium,
    surfaceVariant   = DarkSlate2,
    onSurfaceVariant = MutedTitanium,
    error            = Crimson,
    onError          = Titanium,
    outline          = SlateBorder
)

/**
 * Only four roles are customized, and the others keep the Material 3 defaults. Each style carries
 * its own color, so Text using bodyMedium shows MutedTitanium instead of the surrounding content
 * color unless a color is passed explicitly.
 */
val DorverioTypography = Typography(
    headlineMedium = TextStyle(
        fontFamily = FontFamily.SansSerif, fontWeight = FontWeight.Bold,
        fontSize = 22.sp, color = Titanium
    ),
    titleLarge = TextStyle(
        fontFamily = FontFamily.SansSerif, fontWeight = FontWeight.SemiBold,
        fontSize = 18.sp, color = Titanium
    ),
    bodyMedium = TextStyle(
        fontFamily = FontFamily.SansSerif, fontWeight = FontWeight.Normal,
        fontSize = 14.sp, color = MutedTitanium
    ),
    labelSmall = TextStyle(
        fontFamily = FontFamily.Monospace, fontWeight = FontWeight.Medium,
        fontSize = 11.sp, color = CyanGlow
    )
)

/**
 * Shapes are not passed, so they stay at the Material defaults.
 */
@Composable
fun DorverioTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme  = DorverioColorScheme,
        typography   = DorverioTypography,
        content      = content
    )
}
