/*
 * Whether a newspaper is a favorite, its title, and whether to show a notification.
 */
package com.evsanor.dravino.android.publications.model

data class FavoriteStatus(
    val isFavorite: Boolean,
    val newspaperTitle: String,
    val showNotification: Boolean,
)
