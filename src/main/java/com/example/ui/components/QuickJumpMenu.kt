/*
 * Floating panel that draws only what the caller passes in and turns each button tap into the
 * matching callback. The page state, the navigation history and whether the page is bookmarked all
 * live with the caller.
 */
package com.example.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.theme.SleekIndigo
import com.example.ui.theme.SleekSlate500
import com.example.ui.theme.SleekSlate800
import com.example.ui.theme.SleekSurface

/**
 * Floating panel with the page's title and url and the browser's back, forward, refresh and
 * bookmark buttons.
 */
@Composable
fun QuickJumpMenu(
    canGoBack: Boolean,
    canGoForward: Boolean,
    isBookmarked: Boolean,
    currentUrl: String,
    title: String,
    onBack: () -> Unit,
    onForward: () -> Unit,
    onRefresh: () -> Unit,
    onToggleBookmark: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The 12 dp padding comes before widthIn. It lies outside the drawn surface, and the 240 dp
    // cap applies to the surface itself.
    Surface(
        modifier = modifier.padding(12.dp).widthIn(max = 240.dp),
        shape = RoundedCornerShape(12.dp),
        color = SleekSurface,
        shadowElevation = 6.dp
    ) {
        Column(modifier = Modifier.padding(8.dp)) {
            // Title and url are each held to one line and cut with an ellipsis, so long values
            // never make the panel taller.
            Text(title, color = SleekSlate800, fontSize = 12.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(currentUrl, color = SleekSlate500, fontSize = 10.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Row {
                // Back and forward are disabled when the caller reports no history that way.
                // Refresh and bookmark are always enabled.
                IconButton(onClick = onBack, enabled = canGoBack) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                }
                IconButton(onClick = onForward, enabled = canGoForward) {
                    Icon(Icons.AutoMirrored.Filled.ArrowForward, contentDescription = "Forward")
                }
                IconButton(onClick = onRefresh) {
                    Icon(Icons.Filled.Refresh, contentDescription = "Refresh")
                }
                IconButton(onClick = onToggleBookmark) {
                    // A filled heart with "Remove bookmark" when the page is saved, and an outline
                    // with "Add bookmark" otherwise. Screen readers and the UI tests find the
                    // button by this description.
                    Icon(
                        if (isBookmarked) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                        contentDescription = if (isBookmarked) "Remove bookmark" else "Add bookmark",
                        tint = SleekIndigo
                    )
                }
            }
        }
    }
}
