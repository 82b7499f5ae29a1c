/*
 * Draws the category ribbon as a row of Material filter chips and reports each tap to the caller.
 * The only state it keeps is the scroll position, so the highlighted chip changes only when the
 * caller passes a new activeCategory.
 */
package com.example.ui.components

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.repository.CategoryItem
import com.example.ui.theme.SleekIndigo
import com.example.ui.theme.SleekSurface

/**
 * One chip a category, scrolling sideways; the chip whose title equals activeCategory is selected.
 */
@Composable
fun DepartmentRibbon(
    categories: List<CategoryItem>,
    activeCategory: String,
    onCategorySelected: (CategoryItem) -> Unit
) {
    // The padding comes after horizontalScroll, so it pads the scrolled content and not the
    // viewport.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState())
            .padding(PaddingValues(horizontal = 8.dp, vertical = 4.dp)),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Selection compares titles, so two categories with the same title would both show as
        // selected. An empty list draws an empty row.
        categories.forEach { category ->
            FilterChip(
                selected = category.title == activeCategory,
                onClick = { onCategorySelected(category) },
                label = { Text(category.title) },
                trailingIcon = category.badge?.let { badge -> { Text(badge, fontSize = 10.sp) } },
                colors = FilterChipDefaults.filterChipColors(
                    containerColor = SleekSurface,
                    selectedContainerColor = SleekIndigo,
                    selectedLabelColor = Color.White,
                    selectedTrailingIconColor = Color.White
                )
            )
        }
    }
}
