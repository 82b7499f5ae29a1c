/*
 * Holds fixed pieces of the categories screen as composable lambdas stored once in an object, so
 * callers reuse the same instance instead of building a new lambda on each use. departmentsHeader
 * is a standalone title block. featuredBanner draws a gradient promo card and places featuredBadge
 * inside a translucent Surface, so the badge label sits on a pill over the gradient. None of the
 * lambdas take parameters or read state, so what they draw depends only on the theme colors
 * imported here.
 */
package com.example.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.theme.SleekIndigo
import com.example.ui.theme.SleekIndigoDark
import com.example.ui.theme.SleekSlate500
import com.example.ui.theme.SleekSlate800

internal object ComposableSingletonsCategoriesScreen {
    /**
     * Fills the width and stacks the title over the subtitle, aligned to the start edge; the
     * subtitle's 2.dp top padding is the only gap between them.
     */
    internal val departmentsHeader: @Composable () -> Unit = @Composable { Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 14.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Text(text = "ACMETEL DEPARTMENTS", color = SleekSlate800, fontSize = 16.sp, fontWeight = FontWeight.Bold, letterSpacing = 0.5.sp)
        Text(text = "Explore telecommunication infrastructure, optical network gear, & smart IoT hardware", modifier = Modifier.padding(top = 2.dp), color = SleekSlate500, fontSize = 12.sp)
    } }

    /**
     * This padding is inside the Surface that wraps the text, so it sets how far the pill extends
     * around the label.
     */
    internal val featuredBadge: @Composable () -> Unit = @Composable { Text(text = "FEATURED TECH", modifier = Modifier.padding(horizontal = 7.dp, vertical = 3.dp), color = Color.White, fontSize = 10.sp, fontWeight = FontWeight.Bold) }

    /**
     * The ColumnScope receiver means this lambda can only be invoked from inside a Column's
     * content block.
     */
    internal val featuredBanner: @Composable ColumnScope.() -> Unit = @Composable {
        // The background comes before the padding, so the gradient also covers the 16.dp inset; it
        // runs left to right from the darker indigo to the lighter one.
        Box(modifier = Modifier.fillMaxWidth().background(brush = Brush.horizontalGradient(listOf(SleekIndigoDark, SleekIndigo))).padding(all = 16.dp), contentAlignment = Alignment.TopStart) { Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // White at 0.2 alpha lets the gradient show through the badge.
            Surface(shape = RoundedCornerShape(6.dp), color = Color.White.copy(alpha = 0.2F), content = ComposableSingletonsCategoriesScreen.featuredBadge)
            Spacer(modifier = Modifier.height(8.dp))
            Text(text = "Next-Gen FTTH & Fiber Optics", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            Text(text = "High-density splice enclosures, optical distribution & patch cords.", modifier = Modifier.padding(top = 2.dp), color = Color.White.copy(alpha = 0.85F), fontSize = 11.sp)
            Spacer(modifier = Modifier.height(10.dp))
            Row(modifier = Modifier, verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(text = "Shop Specials Now", color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                // The null contentDescription leaves the adjacent text as the only spoken label;
                // the auto-mirrored arrow flips in right-to-left layouts.
                Icon(imageVector = Icons.AutoMirrored.Filled.ArrowForward, contentDescription = null, modifier = Modifier.size(14.dp), tint = Color.White)
            }
        } }
    }
}
