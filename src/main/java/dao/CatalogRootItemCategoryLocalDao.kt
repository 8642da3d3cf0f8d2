package dao

import androidx.room.Dao

/**
 * Access to the `publication_category` table of the catalog database (CatalogDatabase): the catalog's categories and countries. The database
 * registers it; no query of it is used yet.
 */
@Dao
interface CatalogRootItemCategoryLocalDao
