/*
 * Immutable value describing one storefront category entry; badge is optional.
 */
package com.example.data.repository

data class CategoryItem(
    val id: String,
    val title: String,
    val description: String,
    val iconName: String,
    val targetUrl: String,
    val badge: String? = null
)
