package dao

import androidx.room.Dao

/**
 * Access to the `recently_read` table of the catalog database (CatalogDatabase): the titles read lately. The database
 * registers it; no query of it is used yet.
 */
@Dao
interface RecentlyReadLocalDao
