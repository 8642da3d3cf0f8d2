package com.evsanor.dravino.android.core.catalog

import app.config.AppConfig

/**
 * How the catalog's covers are laid out, as the catalog configuration sets it: the panel the
 * catalog opens on, whether an issue is shown as an exemplar of its title, and whether the books
 * section is shown.
 */
data class CatalogLayout(
    val defaultPanel: Int,
    val presentIssueAsExemplar: Boolean,
    val showBooks: Boolean
) {
    companion object {
        @JvmStatic
        fun of(settings: AppConfig.CatalogSettings): CatalogLayout =
            CatalogLayout(settings.defaultAppPanel, settings.presentIssueAsExemplar, settings.booksSection)
    }
}
