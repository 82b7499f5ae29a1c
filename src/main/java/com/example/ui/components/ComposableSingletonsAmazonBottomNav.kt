/*
 * Keeps one ready-made composable that draws the filled menu icon at 24 dp. It is held as an
 * object property, so every caller shares the same lambda instance.
 */
package com.example.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Suppress("RedundantVisibilityModifier")
internal object ComposableSingletonsAmazonBottomNav {
  /**
   * No tint is given, so Icon's default content colour applies.
   */
  internal val menuIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.Menu,
        contentDescription = "Menu & Security",
        modifier = Modifier.size(
            size = 24.dp
        )
    )
  }
}
