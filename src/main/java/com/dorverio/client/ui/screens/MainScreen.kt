package com.dorverio.client.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Shield
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dorverio.client.ui.theme.cyanGlow
import com.dorverio.client.ui.theme.electricCobalt
import com.dorverio.client.ui.theme.emeraldGreen
import com.dorverio.client.ui.theme.mutedTitanium
import com.dorverio.client.ui.theme.slateGray
import com.dorverio.client.ui.theme.titanium

@Composable
internal fun brandHeader() {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Box(
            modifier = Modifier
                .size(28.dp)
                .clip(RoundedCornerShape(6.dp))
                .background(
                    brush = Brush.linearGradient(colors = listOf(electricCobalt, cyanGlow))
                ),
            contentAlignment = Alignment.Center
        ) {
            // The 18dp icon sits centred in the 28dp box, leaving a 5dp gradient margin on each
            // side.
            Icon(
                imageVector = Icons.Default.Shield,
                contentDescription = "NORDLIGHT",
                modifier = Modifier.size(18.dp),
                tint = titanium
            )
        }
        Spacer(modifier = Modifier.width(10.dp))
        Text(
            text = "NORDLIGHT",
            fontWeight = FontWeight.Bold,
            letterSpacing = 1.5.sp,
            style = MaterialTheme.typography.titleLarge
        )
    }
}

@Composable
internal fun keystoreStatusLabel() {
    // The text is constant; this composable reads no keystore state.
    Text(
        text = "AndroidKeystore: Aktiv",
        modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
        color = emeraldGreen,
        fontSize = 11.sp,
        fontWeight = FontWeight.Medium
    )
}

@Composable
internal fun refreshIcon() {
    // No size modifier is given, so the Icon default size applies.
    Icon(
        imageVector = Icons.Default.Refresh,
        contentDescription = "Aktualisieren",
        tint = cyanGlow
    )
}

@Composable
internal fun logoutIcon() {
    // The AutoMirrored icon is flipped in right-to-left layouts, so the arrow keeps pointing
    // outward.
    Icon(
        imageVector = Icons.AutoMirrored.Filled.Logout,
        contentDescription = "Abmelden",
        tint = mutedTitanium
    )
}

@Composable
internal fun apiKeyText() {
    // The text is a fixed prefix; no key value is read or shown here.
    Text(
        text = "epx_live_...",
        color = slateGray
    )
}
