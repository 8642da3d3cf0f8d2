/*
 * Reads and writes the catalog's titles in the app database's newspapers table and its category,
 * country and supplement tables. Every filtered query follows one path: buildServiceIdClause
 * starts the where clause, and appendFilterClauses appends each further condition while adding its
 * values to an args list in placeholder order. The rows then go through readPublication, and
 * toValues is its inverse for writes. The database is fetched from the app's database helper on
 * each call. Without an open database, reads give an empty list, zero or null. The comparators
 * sort titles that are already loaded.
 */
package app.db.tables

import android.content.ContentValues
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.os.CancellationSignal
import android.text.TextUtils
import app.DraviNoApp
import app.catalog2.Category
import app.catalog2.Country
import app.catalog2.Language
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.core.catalog.Publication
import logging.Logger
import java.util.Date

/**
 * The catalog's titles (the newspapers table): queries by filter, single titles by cid, the
 * favourite flag and the rows the catalog load writes. Values always go in as parameters.
 */
class NewspaperDao : CatalogDbBase() {

    /** The app's services by id, for rows that carry a service id. */
    @JvmField
    val serviceCache = ServiceCache()

    /**
     * Each call asks the app's service manager again; no lookup result is kept in this class.
     */
    class ServiceCache {
        fun get(serviceId: Long): Service? = DraviNoApp.getExistingInstance().serviceManager.findById(serviceId)
    }

    /** One publication type and how many titles it has. */
    class SortEntry {
        var type: Publication.PublicationType = Publication.PublicationType.Newspaper
        var position = 0
    }

    /** The catalog's own order (the order of the titles in the catalog answer). */
    class OrderComparator : Comparator<Publication> {
        /**
         * lastUpdated holds the stored order_num column, as readPublication and toValues map it,
         * so titles sort ascending by their catalog position: order 2 comes before order 5.
         */
        override fun compare(first: Publication, second: Publication): Int =
            first.lastUpdated.compareTo(second.lastUpdated)
    }

    /** The newest issue first; titles without a date last. */
    class DateFirstComparator : Comparator<Publication> {
        override fun compare(first: Publication, second: Publication): Int {
            val a = first.issueDate
            val b = second.issueDate
            // Returning 1 for a missing first date moves it after the other title, so undated
            // titles collect at the end.
            return when {
                a == null && b == null -> 0
                a == null -> 1
                // Comparing b to a reverses the natural order: an issue from 5 March sorts before
                // one from 1 March.
                b == null -> -1
                else -> b.compareTo(a)
            }
        }
    }

    /** The featured order the service configured; titles without one last. */
    class ConfiguredOrderComparator : Comparator<Publication> {
        override fun compare(first: Publication, second: Publication): Int {
            val a = first.rank
            val b = second.rank
            return when {
                // Ranks sort ascending, so rank 1 comes before rank 2; a null rank moves its title
                // behind every ranked one.
                a == null && b == null -> 0
                a == null -> 1
                b == null -> -1
                else -> a.compareTo(b)
            }
        }
    }

    /** The titles the filter selects, in the filter's sort order. */
    fun getNewspapers(filter: NewspaperFilter, cancellationSignal: CancellationSignal?): List<Publication> {
        // Service ids are written into the SQL as numbers, so args holds only the values of the
        // filter conditions, in the order of their placeholders.
        val where = StringBuilder(buildServiceIdClause(filter.getServiceIds(), "newspapers.service_id"))
        val args = ArrayList<String>()
        appendFilterClauses(filter, where, args)
        val sql = StringBuilder("SELECT newspapers.* FROM newspapers WHERE ").append(where)
        sql.append(" ORDER BY ").append(orderClause(filter.sortOrder))
        // A maxCount of 0 or less leaves out LIMIT, so every matching title is returned.
        if (filter.maxCount > 0) {
            sql.append(" LIMIT ").append(filter.maxCount)
        }
        val result = ArrayList<Publication>()
        // Without an open database the caller gets an empty list, never null.
        val db = DraviNoApp.getExistingInstance().databaseHelper.openDatabase() ?: return result
        try {
            // A cancelled signal makes the query throw OperationCanceledException, which the catch
            // below logs. Titles read before any failure stay in the result.
            db.rawQuery(sql.toString(), args.toTypedArray(), cancellationSignal)?.use { cursor ->
                while (cursor.moveToNext()) {
                    result.add(readPublication(cursor))
                }
            }
        } catch (e: Exception) {
            Logger.logError(e)
        }
        // These extras run per title after the cursor is closed. With addSupplementCount on, each
        // title costs one more query, so 200 titles mean 200 extra queries.
        if (filter.addSupplementCount || filter.fillCountries) {
            for (publication in result) {
                if (filter.addSupplementCount) {
                    publication.supplementCount = countSupplements(db, publication)
                }
                // Titles with an empty or missing country code keep the accessInfo they had.
                if (filter.fillCountries && !TextUtils.isEmpty(publication.countryIsoCode)) {
                    publication.accessInfo = Country.findByIsoCode(publication.countryIsoCode)
                }
            }
        }
        return result
    }

    /** The same query, run when subscribed. */
    fun getNewspapers(filter: NewspaperFilter): q00.r_2<List<Publication>> =
        e10.p_2 { getNewspapers(filter, null) }

    /** The titles the filter selects as they are when a subscriber asks (each subscription queries again). */
    fun observeNewspapers(filter: NewspaperFilter): q00.r_2<List<Publication>> = getNewspapers(filter)

    /** The titles the filter selects, grouped by the service that offers them. */
    class Catalog(val newspapers: List<ServiceTitles>)

    /** The titles of one service (null for titles of a service the app no longer has). */
    class ServiceTitles(val service: Service?, val publications: List<Publication>)

    /** The catalog the filter selects, by service, read when subscribed. */
    fun loadCatalog(filter: NewspaperFilter): q00.r_2<Catalog> = e10.p_2 {
        // LinkedHashMap keeps the services in the order their first title appears in the sorted
        // list. itemId carries each title's service id.
        val byService = LinkedHashMap<Long, MutableList<Publication>>()
        for (publication in getNewspapers(filter, null)) {
            byService.getOrPut(publication.itemId) { ArrayList() }.add(publication)
        }
        // A service id the cache cannot resolve still gets its own group, with a null service.
        Catalog(byService.map { (serviceId, publications) -> ServiceTitles(serviceCache.get(serviceId), publications) })
    }

    fun countNewspapers(filter: NewspaperFilter): Int {
        val where = StringBuilder(buildServiceIdClause(filter.getServiceIds(), "newspapers.service_id"))
        val args = ArrayList<String>()
        appendFilterClauses(filter, where, args)
        // Counts distinct cids, so a title offered by two services counts once. No open database
        // or a failed query makes rawQuery give null, and the method returns 0.
        rawQuery("SELECT count(DISTINCT newspapers.cid) FROM newspapers WHERE $where", args.toTypedArray())?.use { cursor ->
            if (cursor.moveToFirst()) {
                return cursor.getInt(0)
            }
        }
        return 0
    }

    /**
     * Appends the filter's conditions (each starting with AND) to a where clause that already
     * holds a condition, and their values to args.
     */
    fun appendFilterClauses(filter: NewspaperFilter, where: StringBuilder, args: MutableList<String>) {
        // Modes not listed add no condition. FeaturedByHotSpot with an empty cid list matches
        // nothing, because appendIn then writes IN (NULL).
        when (filter.mode) {
            NewspaperFilter.FilterMode.Favorites -> where.append(" AND newspapers.title_is_favorite=1")
            NewspaperFilter.FilterMode.Free -> where.append(" AND newspapers.title_is_free=1")
            NewspaperFilter.FilterMode.Featured -> where.append(" AND newspapers.title_is_featured=1")
            NewspaperFilter.FilterMode.Recently ->
                where.append(" AND newspapers.cid IN (SELECT CID FROM my_library_recent_orders)")
            NewspaperFilter.FilterMode.FeaturedByHotSpot -> appendIn(where, args, "newspapers.cid", filter.featuredByHotSpotCidList)
            else -> {
            }
        }
        // The type is matched by its ordinal, the same way toValues stores it.
        filter.type?.let {
            where.append(" AND newspapers.type=?")
            args.add(it.ordinal.toString())
        }
        filter.country?.let {
            where.append(" AND newspapers.cid IN (SELECT newspaper_cid FROM newspapers_to_countries WHERE country_iso_code=?)")
            args.add(it.isoCode)
        }
        filter.language?.let {
            where.append(" AND newspapers.language_iso=?")
            args.add(it.isoCode)
        }
        // Category, region and section each add a separate IN condition, so a title must be linked
        // to every one of them that is set.
        for (category in listOfNotNull(filter.category, filter.region, filter.section)) {
            where.append(" AND newspapers.cid IN (SELECT newspaper_cid FROM newspapers_to_categories WHERE category_name=?)")
            args.add(category.name)
        }
        if (!TextUtils.isEmpty(filter.filterKeyword)) {
            where.append(" AND (newspapers.title LIKE ? OR newspapers.alternative_name LIKE ?)")
            // The keyword is wrapped in % to match anywhere in the text, and it is bound twice,
            // once for each column's placeholder.
            args.add("%" + filter.filterKeyword + "%")
            args.add("%" + filter.filterKeyword + "%")
        }
        filter.cid?.let {
            where.append(" AND newspapers.cid=?")
            args.add(it)
        }
        filter.parentItem?.cid?.let {
            where.append(" AND newspapers.parent_cid=?")
            args.add(it)
        }
        // A title counts as a main title when its parent cid is null, empty or equal to its own
        // cid.
        if (filter.skipSupplements) {
            where.append(" AND (newspapers.parent_cid IS NULL OR newspapers.parent_cid='' OR newspapers.parent_cid=newspapers.cid)")
        }
        if (filter.cidList.isNotEmpty()) {
            appendIn(where, args, "newspapers.cid", filter.cidList)
        }
        if (filter.categories.isNotEmpty()) {
            // Titles filed under any of the categories (by name) of their service.
            where.append(" AND newspapers.cid IN (SELECT newspaper_cid FROM newspapers_to_categories WHERE newspaper_service_id=newspapers.service_id")
            // appendIn's leading AND lands inside the subquery, after its service condition. For
            // categories ["a","b"] it adds AND category_name IN (?,?), and the appended
            // parenthesis then closes the subquery.
            appendIn(where, args, "category_name", filter.categories)
            where.append(")")
        }
    }

    /** The title with that cid (of the service, or of any service); null when there is none. */
    fun findNewspaper(service: Service?, cid: String?): Publication? {
        // A null cid returns null without touching the database.
        if (cid == null) {
            return null
        }
        val selection = StringBuilder("cid=?")
        val args = arrayListOf(cid)
        // Without a service, the cid is matched across every service, and the first row the
        // database returns is used.
        if (service != null) {
            selection.append(" AND service_id=?")
            args.add(service.id.toString())
        }
        // query gives null when there is no database or the query fails, and the method then
        // returns null.
        query(
            DraviNoApp.getExistingInstance().databaseHelper.openDatabase(), "newspapers", null,
            selection.toString(), args.toTypedArray(), null
        )?.use { cursor ->
            if (cursor.moveToFirst()) {
                return readPublication(cursor)
            }
        }
        return null
    }

    fun findPublication(service: Service?, cid: String?): Publication? = findNewspaper(service, cid)

    fun getPublication(service: Service?, cid: String?): Publication? = findNewspaper(service, cid)

    /** The title with that cid, read when subscribed; fails when there is none. */
    fun loadPublication(cid: String?): q00.r_2<Publication> =
        e10.p_2 { findNewspaper(null, cid) ?: throw NoSuchElementException("No publication $cid") }

    /** The title with that cid wrapped in a holder (value null when there is none), read when subscribed. */
    fun observePublication(cid: String?): q00.r_2<app.core.ValueHolder<Publication?>> =
        e10.p_2 { app.core.ValueHolder(findNewspaper(null, cid)) }

    fun setFavorite(service: Service?, cid: String?, favorite: Boolean) {
        // Without an open database the flag change is dropped silently.
        val db = DraviNoApp.getExistingInstance().databaseHelper.openDatabase() ?: return
        val values = ContentValues()
        values.put("title_is_favorite", if (favorite) 1 else 0)
        try {
            // With no service, every service's row with that cid gets the new flag.
            if (service != null) {
                db.update("newspapers", values, "cid=? AND service_id=?", arrayOf(cid, service.id.toString()))
            } else {
                db.update("newspapers", values, "cid=?", arrayOf(cid))
            }
        } catch (e: Exception) {
            Logger.logError(e)
        }
    }

    /** Removes the service's category links of its titles. */
    fun deleteServiceId(db: SQLiteDatabase, serviceId: Long) {
        // Only the category links are removed; the service's newspapers rows and country links
        // stay.
        db.delete("newspapers_to_categories", "newspaper_service_id=?", arrayOf(serviceId.toString()))
    }

    /** Writes the titles with their category, region and country links. */
    fun insertNewspapers(db: SQLiteDatabase, publications: List<Publication>) {
        // The InsertHelper and its column indexes are made once and reused for every link row. The
        // finally block closes the helper even when an exception escapes the loop.
        val categories = DatabaseUtils.InsertHelper(db, "newspapers_to_categories")
        val serviceIdIx = categories.getColumnIndex("newspaper_service_id")
        val cidIx = categories.getColumnIndex("newspaper_cid")
        val nameIx = categories.getColumnIndex("category_name")
        val orderIx = categories.getColumnIndex("newspaper_order")
        try {
            for (publication in publications) {
                // A title whose row fails to write is logged and skipped, and none of its category
                // or country links are written.
                try {
                    // CONFLICT_REPLACE deletes any row that clashes on a table constraint and
                    // inserts this one in its place.
                    db.insertWithOnConflict("newspapers", null, toValues(publication), SQLiteDatabase.CONFLICT_REPLACE)
                } catch (e: Exception) {
                    Logger.logError(e)
                    continue
                }
                // Both lists are scanned, and only their Category items are linked.
                // bindCategoryChain gets the shared helper and the column indexes looked up above.
                for (list in listOf(publication.articles, publication.bookmarks)) {
                    list?.forEach { category ->
                        if (category is Category) {
                            NewspapersToCategoriesTable.bindCategoryChain(categories, serviceIdIx, cidIx, nameIx, orderIx, publication, category)
                        }
                    }
                }
                // Only the Country items of sections become newspapers_to_countries rows, keyed by
                // the title's service id and cid. SQLiteDatabase.insert returns -1 for a failed
                // row instead of throwing.
                publication.sections?.forEach { country ->
                    if (country is Country) {
                        val values = ContentValues()
                        values.put("newspaper_service_id", publication.itemId)
                        values.put("newspaper_cid", publication.cid)
                        values.put("country_iso_code", country.isoCode)
                        db.insert("newspapers_to_countries", null, values)
                    }
                }
            }
        } finally {
            categories.close()
        }
    }

    /** Shows a title of a custom catalog at its place in that catalog. */
    fun makeVisible(db: SQLiteDatabase, serviceId: Long, cid: String, order: Int) {
        // Visibility 1 is what readPublication reads as displayable. There is no try here, so a
        // failure reaches the caller that passed db in.
        val values = ContentValues()
        values.put("visibility", 1)
        values.put("order_num", order)
        db.update("newspapers", values, "service_id=? AND cid=?", arrayOf(serviceId.toString(), cid))
    }

    /** Sets a title's place in the catalog order. */
    fun updateOrder(db: SQLiteDatabase, serviceId: Long, cid: String, index: Int) {
        // order_num is what readPublication returns as lastUpdated, and it is the column the Order
        // and Date sorts use.
        val values = ContentValues()
        values.put("order_num", index)
        db.update("newspapers", values, "service_id=? AND cid=?", arrayOf(serviceId.toString(), cid))
    }

    /** Stores the title (its row and links), replacing the row it had. */
    fun save(publication: Publication) {
        // Does nothing without an open database. The title's row and links go through the same
        // path as a catalog load.
        val db = DraviNoApp.getExistingInstance().databaseHelper.openDatabase() ?: return
        insertNewspapers(db, listOf(publication))
    }

    /** Stores the preview size measured from a title's thumbnail. */
    fun savePreviewSize(publication: Publication) {
        val db = DraviNoApp.getExistingInstance().databaseHelper.openDatabase() ?: return
        val values = ContentValues()
        // pageCount and sortIndex go to the same columns toValues and readPublication use. The row
        // is matched by cid alone, so every service's row with that cid changes.
        values.put("preview_width", publication.pageCount)
        values.put("preview_height", publication.sortIndex)
        try {
            db.update("newspapers", values, "cid=?", arrayOf(publication.cid))
        } catch (e: Exception) {
            Logger.logError(e)
        }
    }

    /** The categories of the titles the filter selects, in the catalog's category order. */
    fun queryCategories(filter: NewspaperFilter): List<Category> {
        val where = StringBuilder(buildServiceIdClause(filter.getServiceIds(), "newspapers.service_id"))
        val args = ArrayList<String>()
        appendFilterClauses(filter, where, args)
        val result = ArrayList<Category>()
        // The joins match on both name and service id, so same-named categories of two services
        // stay as separate rows. DISTINCT collapses a category linked to many selected titles into
        // one row.
        rawQuery(
            "SELECT DISTINCT C.service_id, C.id, C.name, C.display_name, C.slug, C.category_order FROM categories C" +
                " INNER JOIN newspapers_to_categories NC ON NC.category_name=C.name AND NC.newspaper_service_id=C.service_id" +
                " INNER JOIN newspapers ON newspapers.cid=NC.newspaper_cid AND newspapers.service_id=NC.newspaper_service_id" +
                " WHERE " + where + " ORDER BY C.category_order",
            args.toTypedArray()
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                // Columns are read by their place in the SELECT: 0 service id, 1 id, 2 name, 3
                // display name, 4 slug and 5 order.
                val category = Category(cursor.getString(1), cursor.getString(2))
                category.itemId = cursor.getLong(0)
                // A null display name or slug falls back to the category name.
                category.displayName = cursor.getString(3) ?: category.name
                category.slug = cursor.getString(4) ?: category.name
                category.order = cursor.getInt(5)
                result.add(category)
            }
        }
        return result
    }

    /** The countries of the titles the filter selects, with their title counts. */
    fun queryCountries(filter: NewspaperFilter): List<Country> {
        val where = StringBuilder(buildServiceIdClause(filter.getServiceIds(), "newspapers.service_id"))
        val args = ArrayList<String>()
        appendFilterClauses(filter, where, args)
        val result = ArrayList<Country>()
        // The inner join drops titles whose country code has no countries row. The count is of
        // distinct cids per country, so a title in two services counts once there.
        rawQuery(
            "SELECT C.iso_code, C.name, count(DISTINCT newspapers.cid) FROM countries C" +
                " INNER JOIN newspapers ON newspapers.country_iso_code=C.iso_code WHERE " + where +
                " GROUP BY C.iso_code ORDER BY C.name",
            args.toTypedArray()
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                // The values are passed as count, iso code and name, taken from columns 2, 0 and
                // 1.
                result.add(Country(cursor.getInt(2), cursor.getString(0), cursor.getString(1)))
            }
        }
        return result
    }

    /** The languages of the titles the filter selects, by name, each with its title count (the language filter shows it as languageId). */
    fun queryLanguages(filter: NewspaperFilter): List<Language> {
        val where = StringBuilder(buildServiceIdClause(filter.getServiceIds(), "newspapers.service_id"))
        val args = ArrayList<String>()
        appendFilterClauses(filter, where, args)
        val result = ArrayList<Language>()
        // Titles with an empty language_iso are left out. This condition comes after the filter's
        // conditions and binds no value, so args still line up with the placeholders.
        rawQuery(
            "SELECT newspapers.language, newspapers.language_iso, count(DISTINCT newspapers.cid) FROM newspapers WHERE " + where +
                " AND newspapers.language_iso<>'' GROUP BY newspapers.language_iso ORDER BY newspapers.language",
            args.toTypedArray()
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                // A null language name becomes an empty string, and the distinct-title count comes
                // first.
                result.add(Language(cursor.getInt(2), cursor.getString(0) ?: "", cursor.getString(1)))
            }
        }
        return result
    }

    /**
     * Counts newspaper_supplement rows for the title's cid and service. A failed query or a
     * missing row gives 0.
     */
    private fun countSupplements(db: SQLiteDatabase, publication: Publication): Int {
        try {
            db.rawQuery(
                "SELECT count(*) FROM newspaper_supplement WHERE cid=? AND service_id=?",
                arrayOf(publication.cid, publication.itemId.toString())
            )?.use { cursor ->
                if (cursor.moveToFirst()) {
                    return cursor.getInt(0)
                }
            }
        } catch (e: Exception) {
            Logger.logError(e)
        }
        return 0
    }

    private fun toValues(p: Publication): ContentValues {
        // Flags are stored as 1 or 0. Several text columns store an empty string for null, and
        // dates are stored as epoch milliseconds with 0 for none, which readPublication turns back
        // into null.
        val values = ContentValues()
        values.put("service_id", p.itemId)
        values.put("cid", p.cid)
        values.put("title", p.title ?: "")
        values.put("parent_name", p.parentName)
        values.put("reading_allowed", if (p.readingAllowed) 1 else 0)
        values.put("printing_allowed", if (p.printingAllowed) 1 else 0)
        values.put("export_allowed", if (p.exportAllowed) 1 else 0)
        values.put("enable_smart", if (p.enableSmart) 1 else 0)
        values.put("background_color", p.imageBackgroundColor)
        values.put("media", p.media ?: "")
        values.put("is_right_to_left", if (p.rightToLeft) 1 else 0)
        values.put("rate", p.version)
        values.put("supplement_name", p.supplementName)
        values.put("schedule", p.schedule ?: "")
        values.put("subscribed", if (p.subscribed) 1 else 0)
        // Stored lowercased, as the countries table keeps its codes (Country), so the two join.
        values.put("country_iso_code", p.countryIsoCode?.lowercase() ?: "")
        values.put("title_is_free", if (p.free) 1 else 0)
        values.put("title_is_favorite", if (p.favorite) 1 else 0)
        values.put("language", p.coverInfo?.name ?: "")
        values.put("language_iso", p.language ?: "")
        values.put("parent_cid", p.parentCid)
        // The type is stored by ordinal, so reordering PublicationType changes what stored rows
        // read back as.
        values.put("type", p.type.ordinal)
        values.put("order_num", p.lastUpdated)
        values.put("regional_parent_cid", p.regionalParentCid)
        values.put("regional_parent_name", p.regionalParentName)
        values.put("is_language_supported", if (p.radioEnabled) 1 else 0)
        values.put("date_latest", p.issueDate?.time ?: 0L)
        values.put("date_activated", p.dateActivated?.time ?: 0L)
        values.put("preview_width", p.pageCount)
        values.put("preview_height", p.sortIndex)
        values.put("layout_version", p.layoutVersion)
        values.put("radio_disabled", p.format)
        values.put("expunge_version", p.expungeVersion)
        values.put("issue_version", p.issueVersion)
        values.put("title_is_featured", if (p.featured) 1 else 0)
        // A null rank is stored as NULL, and readPublication keeps it as null.
        values.put("featured_order_num", p.rank)
        values.put("alternative_name", p.alternativeNames)
        values.put("slug", p.slug)
        values.put("visibility", if (p.displayable) 1 else 0)
        return values
    }

    companion object {
        /** The columns a title is read from. */
        @JvmField
        val columns = arrayOf(
            "service_id", "cid", "title", "parent_name", "reading_allowed", "printing_allowed",
            "export_allowed", "enable_smart", "background_color", "media", "is_right_to_left", "rate",
            "supplement_name", "schedule", "subscribed", "country_iso_code", "title_is_free",
            "title_is_favorite", "language", "parent_cid", "type", "order_num", "regional_parent_cid",
            "regional_parent_name", "is_language_supported", "language_iso", "date_latest",
            "date_activated", "preview_width", "preview_height", "layout_version", "radio_disabled",
            "expunge_version", "issue_version", "title_is_featured", "featured_order_num",
            "alternative_name", "slug", "visibility"
        )

        @JvmField
        val Columns: List<String> = columns.toList()

        /**
         * These statements have no IF NOT EXISTS, so running one again on a database that already
         * has the index raises an error.
         */
        @JvmField
        val indexSql = arrayOf(
            "CREATE INDEX newspapers_idx_by_cid ON newspapers(cid);",
            "CREATE INDEX newspapers_idx_by_parent_cid ON newspapers(parent_cid);",
            "CREATE INDEX newspapers_idx_by_country_iso_code ON newspapers(country_iso_code);",
            "CREATE INDEX newspapers_idx_by_type ON newspapers(type);"
        )

        /**
         * The condition on the service id column for the given services (numbers only); a
         * condition that always holds when no services are given.
         */
        @JvmStatic
        fun buildServiceIdClause(serviceIds: Array<Long>?, column: String): String {
            // 1=1 keeps the where clause valid for the AND conditions appendFilterClauses adds
            // after it. With no services given, titles of every service match.
            if (serviceIds == null || serviceIds.isEmpty()) {
                return "1=1"
            }
            // Each id is written out as a number, so no placeholder is needed: ids 3 and 7 give
            // newspapers.service_id IN (3,7).
            return serviceIds.joinToString(",", "$column IN (", ")") { it.toLong().toString() }
        }

        private fun orderClause(sort: NewspaperFilter.SortOrder): String = when (sort) {
            NewspaperFilter.SortOrder.Title -> "newspapers.title COLLATE NOCASE"
            // A rate of 5 comes before a rate of 3, and equal rates sort by title, ignoring case.
            NewspaperFilter.SortOrder.Rate -> "newspapers.rate DESC, newspapers.title COLLATE NOCASE"
            NewspaperFilter.SortOrder.Date -> "newspapers.date_latest DESC, newspapers.order_num"
            // Both featured orders share one clause: the configured featured position first, then
            // the catalog position.
            NewspaperFilter.SortOrder.FeaturedOrder,
            NewspaperFilter.SortOrder.FeaturedByHotSpotOrder -> "newspapers.featured_order_num, newspapers.order_num"
            NewspaperFilter.SortOrder.Order -> "newspapers.order_num"
        }

        /**
         * Writes one ? per value and adds each value to args in the same order: ["a","b"] gives
         * AND column IN (?,?) and two args.
         */
        private fun appendIn(where: StringBuilder, args: MutableList<String>, column: String, values: List<String>) {
            where.append(" AND ").append(column).append(" IN (")
            values.forEachIndexed { index, value ->
                where.append(if (index == 0) "?" else ",?")
                args.add(value)
            }
            // An empty list gives IN (NULL), which matches no row, so the SQL stays valid and the
            // condition selects nothing.
            if (values.isEmpty()) {
                where.append("NULL")
            }
            where.append(")")
        }

        /** A title from a newspapers row. */
        @JvmStatic
        fun readPublication(cursor: Cursor): Publication {
            // Every column is read by name through the helpers below, so a cursor with fewer
            // columns still works: a missing or NULL column reads as null, 0 or 0L.
            val p = Publication()
            p.itemId = long(cursor, "service_id")
            p.cid = string(cursor, "cid")
            p.title = string(cursor, "title")
            p.parentName = string(cursor, "parent_name")
            // A flag is true only for a stored 1; 0, NULL or a missing column read as false.
            p.readingAllowed = int(cursor, "reading_allowed") == 1
            p.printingAllowed = int(cursor, "printing_allowed") == 1
            p.exportAllowed = int(cursor, "export_allowed") == 1
            p.enableSmart = int(cursor, "enable_smart") == 1
            p.imageBackgroundColor = int(cursor, "background_color")
            p.media = string(cursor, "media")
            p.rightToLeft = int(cursor, "is_right_to_left") == 1
            p.version = int(cursor, "rate")
            p.supplementName = string(cursor, "supplement_name")
            p.schedule = string(cursor, "schedule")
            p.subscribed = int(cursor, "subscribed") == 1
            p.countryIsoCode = string(cursor, "country_iso_code")
            p.free = int(cursor, "title_is_free") == 1
            p.favorite = int(cursor, "title_is_favorite") == 1
            // The follow buttons and marks read and toggle the same flag as isSupplementOnly.
            p.isSupplementOnly = p.favorite
            p.language = string(cursor, "language_iso")
            val languageName = string(cursor, "language")
            // coverInfo is set only when an iso code is stored, and the language name may still be
            // null then.
            if (!TextUtils.isEmpty(p.language)) {
                p.coverInfo = Language(languageName, p.language)
            }
            p.parentCid = string(cursor, "parent_cid")
            val types = Publication.PublicationType.values()
            // An ordinal outside PublicationType, or 0 from a missing column, gives Newspaper.
            p.type = types.getOrElse(int(cursor, "type")) { Publication.PublicationType.Newspaper }
            p.lastUpdated = long(cursor, "order_num")
            p.regionalParentCid = string(cursor, "regional_parent_cid")
            p.regionalParentName = string(cursor, "regional_parent_name")
            p.radioEnabled = int(cursor, "is_language_supported") == 1
            // The radio reads the title's text (its smart content) aloud.
            p.radioCount = int(cursor, "enable_smart")
            val latest = long(cursor, "date_latest")
            // Stored 0 (no date) and negative values both read back as null.
            p.issueDate = if (latest > 0L) Date(latest) else null
            val activated = long(cursor, "date_activated")
            p.dateActivated = if (activated > 0L) Date(activated) else null
            p.pageCount = int(cursor, "preview_width")
            p.sortIndex = int(cursor, "preview_height")
            p.layoutVersion = int(cursor, "layout_version")
            p.format = int(cursor, "radio_disabled")
            p.expungeVersion = string(cursor, "expunge_version") ?: ""
            p.issueVersion = int(cursor, "issue_version")
            p.featured = int(cursor, "title_is_featured") == 1
            val rankIndex = cursor.getColumnIndex("featured_order_num")
            // Missing and NULL both give a null rank, which puts the title last in
            // ConfiguredOrderComparator.
            p.rank = if (rankIndex < 0 || cursor.isNull(rankIndex)) null else cursor.getInt(rankIndex)
            p.alternativeNames = string(cursor, "alternative_name")
            p.slug = string(cursor, "slug")
            val visibilityIndex = cursor.getColumnIndex("visibility")
            // A missing or NULL visibility counts as visible; only a stored 0 hides the title.
            p.displayable = visibilityIndex < 0 || cursor.isNull(visibilityIndex) || cursor.getInt(visibilityIndex) != 0
            return p
        }

        private fun string(cursor: Cursor, column: String): String? {
            // getColumnIndex gives -1 for a column the cursor lacks, and the check turns that into
            // null instead of an exception.
            val index = cursor.getColumnIndex(column)
            return if (index < 0 || cursor.isNull(index)) null else cursor.getString(index)
        }

        private fun int(cursor: Cursor, column: String): Int {
            val index = cursor.getColumnIndex(column)
            // A missing or NULL column reads as 0, the same value the flag and count columns use
            // for false or none.
            return if (index < 0 || cursor.isNull(index)) 0 else cursor.getInt(index)
        }

        private fun long(cursor: Cursor, column: String): Long {
            val index = cursor.getColumnIndex(column)
            // A missing or NULL column reads as 0L, which the date checks above treat as no date.
            return if (index < 0 || cursor.isNull(index)) 0L else cursor.getLong(index)
        }
    }
}
