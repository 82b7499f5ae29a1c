/*
 * Provides ready-made composable lambdas for a header bar: a cart icon, a search hint, a search
 * icon and two clear icons. Each is an object property created once and shared by every caller.
 * Each lambda fixes its own glyph or text, size and colour from the theme's Sleek palette, so
 * callers only decide where to place it. Only cartIcon needs a BoxScope receiver; the others take
 * no receiver or parameters.
 */
package com.example.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.theme.SleekIndigo
import com.example.ui.theme.SleekSlate400
import com.example.ui.theme.SleekSlate500

@Suppress("RedundantVisibilityModifier")
internal object ComposableSingletonsAmazonHeaderBar {
  // Badge content for the cart icon
  internal val cartIcon: @Composable BoxScope.() -> Unit = {
    Icon(
        imageVector = Icons.Default.ShoppingCart,
        contentDescription = "Cart and Saved Quotes",
        modifier = Modifier.size(
            size = 20.dp
        ),
        tint = SleekIndigo
    )
  }

  /**
   * Capped at one line with an ellipsis, so a hint wider than its slot is cut off rather than
   * wrapping onto a second line.
   */
  internal val searchPlaceholder: @Composable () -> Unit = {
    Text(
        text = "Search services, telecom hardware...",
        color = SleekSlate400,
        fontSize = 13.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
  }

  internal val clearSearchIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Clear,
        contentDescription = "Clear search",
        modifier = Modifier.size(
            size = 16.dp
        ),
        tint = SleekSlate500
    )
  }

  internal val searchIcon: @Composable () -> Unit = {
    Box(contentAlignment = Alignment.Center) {
      // The centring Box keeps this 18 dp glyph in the middle of whatever space the caller gives
      // it.
      Icon(
          imageVector = Icons.Default.Search,
          contentDescription = "Search",
          modifier = Modifier.size(
              size = 18.dp
          ),
          tint = Color.White
      )
    }
  }

  /**
   * This uses the same Clear glyph as clearSearchIcon, but it is 2 dp smaller and has its own tint
   * and content description, so accessibility services announce the two differently.
   */
  internal val deleteSearchIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Clear,
        contentDescription = "Delete search",
        modifier = Modifier.size(
            size = 14.dp
        ),
        tint = SleekSlate400
    )
  }
}
