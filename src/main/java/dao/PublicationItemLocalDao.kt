package dao

import androidx.room.Dao

/**
 * Access to the `publications` table of the catalog database (CatalogDatabase): the catalog's titles. The database
 * registers it; no query of it is used yet.
 */
@Dao
interface PublicationItemLocalDao
