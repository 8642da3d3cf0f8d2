/*
 * Supplies the catalog database's SQLite schema, checks an opened database against that schema,
 * and lists the tables and DAO classes it covers. In e, the open callback's a creates the
 * publications, publication_category and recently_read tables plus room_master_table, and b drops
 * the three catalog tables. Its d records the connection and notifies the registered callbacks,
 * and f compares each table's live layout with the expected one. That callback and the identity
 * hash go into m_2, which is wrapped by t7.b_2.b_3 and handed to config.c. The CREATE statements
 * in a and the column maps in f describe the same tables, so a column changed in one place must
 * change in the other or f reports a mismatch.
 */
package com.lanvinix.dravino.android.data.database

import dao.CatalogRootItemCategoryLocalDao
import dao.PublicationItemLocalDao
import dao.RecentlyReadLocalDao
import o7.b_2
import o7.g_2
import o7.l_2
import o7.m_2
import q7.c_2

/**
 * Every member here overrides l_2, supplying the open helper, the table list and the DAO map.
 */
class CatalogDatabase_Impl : CatalogDatabase()
{
    /**
     * Builds the open helper in three steps: the callback and two hash strings go into m_2; that
     * goes with config.a and config.b into t7.b_2.b_3; and config.c.a turns the result into the
     * returned t7.b_2.
     */
    override fun e(config: o7.b_2): t7.b_2
    {
        // The callback is constructed with 1, and its overrides a to f are reached through m_2;
        // nothing in this class calls them directly.
        val _openCallback =
            object : m_2.a_2(1)
            {
                // Every statement uses IF NOT EXISTS, so running a again on a file that already
                // has these tables leaves their rows untouched.
                override fun a(db: u7.c_2)
                {
                    // Only id, cid, type and the four is_ flags are NOT NULL here, and f must mark
                    // exactly these columns as non-null. Column names such as
                    // latestIssue_lage_width must be spelled identically in f.
                    db.v(
                        "CREATE TABLE IF NOT EXISTS `publications` (`id` INTEGER NOT NULL, " +
                            "`cid` TEXT NOT NULL, " +
                            "`type` TEXT NOT NULL, " +
                            "`name` TEXT, " +
                            "`display_name` TEXT, " + "`issn` TEXT, " +
                            "`alternate_names` TEXT, " + "`slug` TEXT, " +
                            "`language` TEXT, " + "" + "`is_supplement` INTEGER " +
                            "NOT NULL, " + "`is_free` INTEGER NOT NULL, " +
                            "`is_smart` INTEGER NOT NULL, " + "" + "`is_virtual` INTEGER NOT NULL, " +
                            "`categories` TEXT, " + "`countries` TEXT, " + "`rank` INTEGER, " +
                            "`display_name_lang` TEXT, " + "`country_slug` TEXT, " +
                            "`short_description` TEXT, " + "`short_description_lang` TEXT, " +
                            "`full_description` TEXT, " + "`full_description_lang` TEXT, " +
                            "`prn` TEXT, " + "" + "`max_back_issues` INTEGER, " +
                            "`media` TEXT, " + "`thumbnail_url` TEXT, " + "" +
                            "`mastheads_color_image_id` TEXT, " + "`mastheads_white_image_id` TEXT, " +
                            "" + "`mastheads_width` INTEGER, " + "`mastheads_height` INTEGER, " + "" +
                            "`latestIssue_id` INTEGER, " + "`latestIssue_cid` TEXT, " +
                            "`latestIssue_key` TEXT, " + "`latestIssue_issue_date` INTEGER, " +
                            "" + "`latestIssue_version` INTEGER, " + "`latestIssue_page_height` INTEGER, " +
                            "`latestIssue_lage_width` INTEGER, " + "`publisher_id` INTEGER, " +
                            "`publisher_name` TEXT, " + "PRIMARY KEY(`id`))"
                    )
                    // Here the NOT NULL columns are id, name, display_name, slug,
                    // publications_count, is_country and display_name_lang, matching the true
                    // flags set for this table in f.
                    db.v(
                        "CREATE TABLE IF NOT EXISTS `publication_category` " +
                            "(`id` INTEGER NOT NULL, " + "`name` TEXT NOT NULL, " +
                            "`display_name` TEXT NOT NULL, " + "`slug` TEXT NOT NULL, " +
                            "`iso` TEXT, " + "`publications_count` INTEGER NOT NULL, " +
                            "`title_publication_cid` TEXT, " + "`is_country` INTEGER NOT NULL" +
                            ", `display_name_lang` TEXT NOT NULL, " + "`image_url` TEXT, " +
                            "`category_type` TEXT, " + "PRIMARY KEY(`id`))"
                    )
                    // cid alone is the primary key, so recently_read holds at most one row per
                    // cid.
                    db.v(
                        "CREATE TABLE IF NOT EXISTS `recently_read` (`cid` " +
                            "TEXT NOT NULL, " + "`date` INTEGER, " + "`width` INTEGER, " +
                            "`height` INTEGER, " + "PRIMARY KEY(`cid`))"
                    )
                    db.v("CREATE TABLE IF NOT EXISTS room_master_table " + "(id INTEGER PRIMARY KEY," + "identity_hash TEXT)")
                    // INSERT OR REPLACE keeps a single row with id 42, overwriting any earlier
                    // hash; the hash written here is the same first string passed to m_2 in e.
                    db.v(
                        "INSERT OR REPLACE INTO room_master_table " +
                            "(id,identity_hash) VALUES(42, " + "'42e07435359515bd2aba5edf5db966ad')"
                    )
                }

                // Drops only the three catalog tables; room_master_table and its hash row are left
                // in place.
                override fun b(db: u7.c_2)
                {
                    db.v("DROP TABLE IF EXISTS `publications`")
                    db.v("DROP TABLE IF EXISTS `publication_category`")
                    db.v("DROP TABLE IF EXISTS `recently_read`")
                    val callbacks = this@CatalogDatabase_Impl.f
                    if (callbacks != null)
                    {
                        for ((_i, _item) in callbacks.withIndex())
                        {
                            // registered callbacks do nothing when the tables are dropped
                        }
                    }
                }

                // Runs no SQL; it only walks the callback list in f when that list is non-null.
                override fun c(db: u7.c_2)
                {
                    val callbacks = this@CatalogDatabase_Impl.f
                    if (callbacks != null)
                    {
                        for ((_i, _item) in callbacks.withIndex())
                        {
                            // registered callbacks do nothing when the database is created
                        }
                    }
                }

                // In order, it stores db in field a, calls k(db), then calls a(db) on each entry
                // of f in list order. When f is null, only the first two steps run.
                override fun d(db: u7.c_2)
                {
                    this@CatalogDatabase_Impl.a = db
                    this@CatalogDatabase_Impl.k(db)
                    val callbacks = this@CatalogDatabase_Impl.f
                    if (callbacks != null)
                    {
                        // f is cast to a list of l_2.b_2, so every registered entry must be of
                        // that type or the loop throws a ClassCastException.
                        for ((_i, _item) in (callbacks as List<l_2.b_2>).withIndex())
                        {
                            _item.a(db)
                        }
                    }
                }

                override fun e(db: u7.c_2)
                {
                    // The trigger removal works on the database object returned by db.real(), not
                    // on the u7.c_2 wrapper itself.
                    androidx.room.util.dropFtsSyncTriggers(db.real())
                }

                // Checks the tables in a fixed order: publications, then publication_category,
                // then recently_read. It returns at the first mismatch with false and a message,
                // so later tables go unchecked. Only when all three match does it return true with
                // a null message.
                override fun f(db: u7.c_2): m_2.b_2
                {
                    // The capacity of 39 equals the number of publications columns added below. In
                    // each descriptor the first argument is 1 only for the PRIMARY KEY column, and
                    // the boolean is true exactly for columns declared NOT NULL in a.
                    val _columnsPublications = HashMap<String, c_2.a_2>(39)
                    _columnsPublications["id"] = c_2.a_2(1, "id", "INTEGER", null, true, 1)
                    _columnsPublications["cid"] = c_2.a_2(0, "cid", "TEXT", null, true, 1)
                    _columnsPublications["type"] = c_2.a_2(0, "type", "TEXT", null, true, 1)
                    _columnsPublications["name"] = c_2.a_2(0, "name", "TEXT", null, false, 1)
                    _columnsPublications["display_name"] =
                        c_2.a_2(0, "display_name", "TEXT", null, false, 1)
                    _columnsPublications["issn"] = c_2.a_2(0, "issn", "TEXT", null, false, 1)
                    _columnsPublications["alternate_names"] =
                        c_2.a_2(0, "alternate_names", "TEXT", null, false, 1)
                    _columnsPublications["slug"] = c_2.a_2(0, "slug", "TEXT", null, false, 1)
                    _columnsPublications["language"] = c_2.a_2(0, "language", "TEXT", null, false, 1)
                    _columnsPublications["is_supplement"] =
                        c_2.a_2(0, "is_supplement", "INTEGER", null, true, 1)
                    _columnsPublications["is_free"] = c_2.a_2(0, "is_free", "INTEGER", null, true, 1)
                    _columnsPublications["is_smart"] = c_2.a_2(0, "is_smart", "INTEGER", null, true, 1)
                    _columnsPublications["is_virtual"] = c_2.a_2(0, "is_virtual", "INTEGER", null, true, 1)
                    _columnsPublications["categories"] = c_2.a_2(0, "categories", "TEXT", null, false, 1)
                    _columnsPublications["countries"] = c_2.a_2(0, "countries", "TEXT", null, false, 1)
                    _columnsPublications["rank"] = c_2.a_2(0, "rank", "INTEGER", null, false, 1)
                    _columnsPublications["display_name_lang"] =
                        c_2.a_2(0, "display_name_lang", "TEXT", null, false, 1)
                    _columnsPublications["country_slug"] =
                        c_2.a_2(0, "country_slug", "TEXT", null, false, 1)
                    _columnsPublications["short_description"] =
                        c_2.a_2(0, "short_description", "TEXT", null, false, 1)
                    _columnsPublications["short_description_lang"] =
                        c_2.a_2(0, "short_description_lang", "TEXT", null, false, 1)
                    _columnsPublications["full_description"] =
                        c_2.a_2(0, "full_description", "TEXT", null, false, 1)
                    _columnsPublications["full_description_lang"] =
                        c_2.a_2(0, "full_description_lang", "TEXT", null, false, 1)
                    _columnsPublications["prn"] = c_2.a_2(0, "prn", "TEXT", null, false, 1)
                    _columnsPublications["max_back_issues"] =
                        c_2.a_2(0, "max_back_issues", "INTEGER", null, false, 1)
                    _columnsPublications["media"] = c_2.a_2(0, "media", "TEXT", null, false, 1)
                    _columnsPublications["thumbnail_url"] =
                        c_2.a_2(0, "thumbnail_url", "TEXT", null, false, 1)
                    _columnsPublications["mastheads_color_image_id"] =
                        c_2.a_2(0, "mastheads_color_image_id", "TEXT", null, false, 1)
                    _columnsPublications["mastheads_white_image_id"] =
                        c_2.a_2(0, "mastheads_white_image_id", "TEXT", null, false, 1)
                    _columnsPublications["mastheads_width"] =
                        c_2.a_2(0, "mastheads_width", "INTEGER", null, false, 1)
                    _columnsPublications["mastheads_height"] =
                        c_2.a_2(0, "mastheads_height", "INTEGER", null, false, 1)
                    _columnsPublications["latestIssue_id"] =
                        c_2.a_2(0, "latestIssue_id", "INTEGER", null, false, 1)
                    _columnsPublications["latestIssue_cid"] =
                        c_2.a_2(0, "latestIssue_cid", "TEXT", null, false, 1)
                    _columnsPublications["latestIssue_key"] =
                        c_2.a_2(0, "latestIssue_key", "TEXT", null, false, 1)
                    _columnsPublications["latestIssue_issue_date"] =
                        c_2.a_2(0, "latestIssue_issue_date", "INTEGER", null, false, 1)
                    _columnsPublications["latestIssue_version"] =
                        c_2.a_2(0, "latestIssue_version", "INTEGER", null, false, 1)
                    _columnsPublications["latestIssue_page_height"] =
                        c_2.a_2(0, "latestIssue_page_height", "INTEGER", null, false, 1)
                    _columnsPublications["latestIssue_lage_width"] =
                        c_2.a_2(0, "latestIssue_lage_width", "INTEGER", null, false, 1)
                    _columnsPublications["publisher_id"] =
                        c_2.a_2(0, "publisher_id", "INTEGER", null, false, 1)
                    _columnsPublications["publisher_name"] =
                        c_2.a_2(0, "publisher_name", "TEXT", null, false, 1)
                    // The CREATE statements declare no foreign keys or indices, so both expected
                    // sets are empty.
                    val _foreignKeysPublications = HashSet<Nothing>(0)
                    val _indicesPublications = HashSet<Nothing>(0)
                    val _infoPublications = c_2(
                        "publications", _columnsPublications,
                        _foreignKeysPublications, _indicesPublications
                    )
                    // c_2.a reads the layout that the publications table actually has in db, which
                    // is then compared with the expected c_2 built just above.
                    val _existingPublications = c_2.a(db, "publications")
                    // Worked case: if the stored publications table lacked publisher_name, the
                    // found layout would have 38 columns against the expected 39. The equality
                    // would fail, and f would return false with both layouts printed under
                    // Expected and Found.
                    if (!_infoPublications.equals(_existingPublications))
                    {
                        return m_2.b_2(
                            false,
                            "publications(com.lanvinix.dravino.android.data.database.model" +
                                ".publication.PublicationItemLocalDto).\n" + " Expected:\n" +
                                _infoPublications + "\n" + " Found:\n" + _existingPublications
                        )
                    }
                    // The capacity of 11 equals the number of publication_category columns added
                    // below; id is the only column with primary-key position 1.
                    val _columnsPublicationCategory = HashMap<String, c_2.a_2>(11)
                    _columnsPublicationCategory["id"] =
                        c_2.a_2(1, "id", "INTEGER", null, true, 1)
                    _columnsPublicationCategory["name"] =
                        c_2.a_2(0, "name", "TEXT", null, true, 1)
                    _columnsPublicationCategory["display_name"] =
                        c_2.a_2(0, "display_name", "TEXT", null, true, 1)
                    _columnsPublicationCategory["slug"] =
                        c_2.a_2(0, "slug", "TEXT", null, true, 1)
                    _columnsPublicationCategory["iso"] =
                        c_2.a_2(0, "iso", "TEXT", null, false, 1)
                    _columnsPublicationCategory["publications_count"] =
                        c_2.a_2(0, "publications_count", "INTEGER", null, true, 1)
                    _columnsPublicationCategory["title_publication_cid"] =
                        c_2.a_2(0, "title_publication_cid", "TEXT", null, false, 1)
                    _columnsPublicationCategory["is_country"] =
                        c_2.a_2(0, "is_country", "INTEGER", null, true, 1)
                    _columnsPublicationCategory["display_name_lang"] =
                        c_2.a_2(0, "display_name_lang", "TEXT", null, true, 1)
                    _columnsPublicationCategory["image_url"] =
                        c_2.a_2(0, "image_url", "TEXT", null, false, 1)
                    _columnsPublicationCategory["category_type"] =
                        c_2.a_2(0, "category_type", "TEXT", null, false, 1)
                    val _foreignKeysPublicationCategory = HashSet<Nothing>(0)
                    val _indicesPublicationCategory = HashSet<Nothing>(0)
                    val _infoPublicationCategory = c_2(
                        "publication_category", _columnsPublicationCategory,
                        _foreignKeysPublicationCategory, _indicesPublicationCategory
                    )
                    val _existingPublicationCategory = c_2.a(db, "publication_category")
                    // A mismatch here is reported only after publications has already passed, and
                    // the message names the CatalogRootItemCategoryLocalDto class as the expected
                    // source of the layout.
                    if (!_infoPublicationCategory.equals(_existingPublicationCategory))
                    {
                        return m_2.b_2(
                            false,
                            "publication_category(com.lanvinix.dravino.android.data.database" +
                                ".model.CatalogRootItemCategoryLocalDto).\n" +
                                " Expected:\n" + _infoPublicationCategory + "\n" +
                                " Found:\n" + _existingPublicationCategory
                        )
                    }
                    // The capacity of 4 matches the recently_read columns; cid gets primary-key
                    // position 1 and is the only non-null column, as in its CREATE statement.
                    val _columnsRecentlyRead = HashMap<String, c_2.a_2>(4)
                    _columnsRecentlyRead["cid"] = c_2.a_2(1, "cid", "TEXT", null, true, 1)
                    _columnsRecentlyRead["date"] = c_2.a_2(0, "date", "INTEGER", null, false, 1)
                    _columnsRecentlyRead["width"] = c_2.a_2(0, "width", "INTEGER", null, false, 1)
                    _columnsRecentlyRead["height"] = c_2.a_2(0, "height", "INTEGER", null, false, 1)
                    val _foreignKeysRecentlyRead = HashSet<Nothing>(0)
                    val _indicesRecentlyRead = HashSet<Nothing>(0)
                    val _infoRecentlyRead = c_2(
                        "recently_read", _columnsRecentlyRead,
                        _foreignKeysRecentlyRead, _indicesRecentlyRead
                    )
                    val _existingRecentlyRead = c_2.a(db, "recently_read")
                    // recently_read is the last table compared; a mismatch returns false with the
                    // RecentlyReadLocalDto layout and the found one.
                    if (!_infoRecentlyRead.equals(_existingRecentlyRead))
                    {
                        return m_2.b_2(
                            false,
                            "recently_read(com.lanvinix.dravino.android.data.database" +
                                ".model.publication.RecentlyReadLocalDto).\n" +
                                " Expected:\n" + _infoRecentlyRead + "\n" +
                                " Found:\n" + _existingRecentlyRead
                        )
                    }
                    // Reached only after all three tables compared equal, so a null message
                    // accompanies the success flag.
                    return m_2.b_2(true, null)
                }
            }
        // The first hash string equals the value that a writes into room_master_table; the second
        // string is passed on to m_2 unchanged.
        val _helper = m_2(
            config, _openCallback,
            "42e07435359515bd2aba5edf5db966ad", "ee40f6ed4667130a040df9f4bdc9ac6a"
        )
        // The final false and the helper built above are combined with config.a and config.b; the
        // resulting object is what config.c.a receives.
        val _openHelper =
            t7.b_2.b_3(
                config.a, config.b, _helper, false
            )
        return config.c.a(_openHelper)
    }

    /**
     * Registers exactly the three catalog tables; room_master_table is not listed.
     */
    override fun d(): g_2 {
        // Both maps stay empty, so no table has shadow tables or views mapped onto it.
        val _shadowTablesMap = HashMap<String, MutableSet<String>>(0)
        val _viewTables = HashMap<String, MutableSet<String>>(0)
        return g_2(
            this, _shadowTablesMap, _viewTables,
            "publications", "publication_category",
            "recently_read"
        )
    }

    /**
     * The returned set is empty and is freshly allocated on every call.
     */
    override fun h(): Set<Class<Any>> {
        return HashSet()
    }

    /**
     * The given specs are ignored and an empty list is returned.
     */
    override fun f(autoMigrationSpecs: LinkedHashMap<*, *>): List<*> {
        return mutableListOf<Any>()
    }

    /**
     * Each of the three DAO classes maps to an empty list. A new DAO would need its own entry here
     * to appear in this map.
     */
    override fun i(): Map<Class<*>, List<Class<*>>> {
        val __typeConvertersMap = HashMap<Class<*>, List<Class<*>>>()
        __typeConvertersMap.put(PublicationItemLocalDao::class.java, emptyList())
        __typeConvertersMap.put(CatalogRootItemCategoryLocalDao::class.java, emptyList())
        __typeConvertersMap.put(RecentlyReadLocalDao::class.java, emptyList())
        return __typeConvertersMap
    }
}
