/*
 * Turns a parsed catalog tree into publication, country, topic, region and group objects, merges
 * stored per-publication state from the newspapers table, then rewrites the service's catalog rows
 * in one SQLite transaction. The constructor's maps and lists are shared accumulators that call
 * fills in place. Countries, topics and regions are deduplicated by key, so one object can be
 * referenced from many publications. The work runs in a fixed order: first the tree walk, which
 * releases the root when it finishes, then the database read, then the transactional writes. The
 * same publications list is returned, now filled.
 */
package app.catalog2

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import app.DraviNoApp
import app.db.tables.CatalogDbBase
import app.db.tables.CoreDeltaScripts
import app.db.tables.CoreViewScripts
import app.db.tables.NewspaperDao
import app.db.tables.NewspaperSupplementTable
import logging.Logger
import app.util.XmlValues
import xml.CatalogNode
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.Publication
import java.util.Date
import java.util.Hashtable
import java.util.Locale
import java.util.concurrent.Callable

/**
 * The caller owns every collection passed in. Entries already present are reused rather than
 * replaced, so prefilled maps carry over, and any map's contents at the end are what gets written.
 */
class CatalogLoader(
    val parser: CategoryParser, val rootCatalogNode: CatalogNode?,
    val overrideCategoryRank: HashMap<String, Int>, val topics: HashMap<String, Category>,
    val regionalGroups: MutableList<IssueRecord>,
    val countries: HashMap<String, Country>,
    val regions: HashMap<String, Category>, val publications: MutableList<Publication>
    ) : Callable<List<Publication?>?> {


    @Throws(Exception::class)
    override fun call(): List<Publication>? {
        val service: Service = parser.service
        val root: CatalogNode? = rootCatalogNode
        val overrideCategoryRank = overrideCategoryRank
        val topics = topics
        val regionalGroups = regionalGroups
        val countries = countries
        val regions = regions
        val publications = publications
        // Running counter stored in each publication's lastUpdated: the first newspaper node gets
        // 0, the second 1, keeping document order.
        var index = 0L
        if (root != null) {
            // Top-level children are dispatched by tag and unknown tags are ignored. Document
            // order matters: a country lookup sees only countries added earlier in the walk or
            // passed in by the caller.
            for (categoryNode in root.children) {
                val children: List<CatalogNode> = categoryNode.children
                when (categoryNode.tag) {
                    "basecontent-countries" -> {
                        for (countryNode in children) {
                            // Country nodes whose iso attribute is not yet a key in countries are
                            // skipped. A match becomes a parent category using the country name as
                            // both id and name, and its regions are parsed under it.
                            val country = countries[countryNode.attr("iso")]
                            if (country != null) {
                                val countryName = country.name
                                parser.parseCategories(regions, countryNode, Category(countryName, countryName))
                            }
                        }
                    }
                    "groups" -> {
                        // Each group child becomes one IssueRecord. Its status comes from the
                        // enclosing node's min-items, so every group under one node shares it. A
                        // value Integer.parseInt cannot read throws out of call before any
                        // database work.
                        for (group in children) {
                            val regionalCategoryGroup = IssueRecord()
                            regionalCategoryGroup.timestamp = service.id
                            regionalCategoryGroup.status =
                                Integer.parseInt(categoryNode.attr("min-items"))
                            regionalCategoryGroup.title = group.attr("name")
                            for (regionalChild in group.children) {
                                regionalCategoryGroup.entries.add(regionalChild.attr("cid").lowercase(Locale.US))
                            }
                            // Groups with no children are dropped.
                            if (!regionalCategoryGroup.entries.isEmpty()) {
                                regionalGroups.add(regionalCategoryGroup)
                            }
                        }
                    }
                    "newspaper" -> {
                        val publication = Publication()
                        publication.itemId = service.id
                        // Cids, parent cids and featured keys are all lowercased with Locale.US,
                        // so lookups by cid later in this method match regardless of the XML's
                        // case.
                        publication.cid = categoryNode.attr("cid").lowercase(Locale.US)
                        publication.title = categoryNode.attr("title")
                        publication.parentName = categoryNode.attr("parent-name")
                        publication.readingAllowed = XmlValues.parseBoolean(categoryNode.attr("reading-allowed"))
                        publication.printingAllowed = XmlValues.parseBoolean(categoryNode.attr("printing-allowed"))
                        publication.exportAllowed = XmlValues.parseBoolean(categoryNode.attr("export-allowed"))
                        publication.enableSmart = XmlValues.parseBoolean(categoryNode.attr("enable-smart"))
                        publication.imageBackgroundColor =
                            XmlValues.parseInt(16, -1, categoryNode.attr("image-background-color"))
                        publication.media = categoryNode.attr("media")
                        publication.rightToLeft = XmlValues.parseBoolean(categoryNode.attr("is-right-to-left"))
                        publication.version = XmlValues.parseInt(10, 0, categoryNode.attr("rate"))
                        publication.supplementName = categoryNode.attr("supplement-name")
                        publication.schedule = categoryNode.attr("schedule")
                        publication.subscribed = XmlValues.parseBoolean(categoryNode.attr("subscribed"))
                        publication.countryIsoCode = categoryNode.attr("countryISOCode")
                        publication.coverInfo =
                            Language(categoryNode.attr("language"), categoryNode.attr("languageISOCode"))
                        publication.language = categoryNode.attr("languageISOCode")
                        publication.favorite = XmlValues.parseBoolean(categoryNode.attr("is-favorite"))
                        publication.free = XmlValues.parseBoolean(categoryNode.attr("is-free"))
                        publication.parentCid = categoryNode.attr("parent-cid").lowercase(Locale.US)
                        publication.radioEnabled =
                            XmlValues.parseBoolean(categoryNode.attr("is-language-supported"))
                        // A missing type attribute falls back to the Newspaper type's name.
                        publication.type = Publication.PublicationType.parse(
                            XmlValues.optGetValue(categoryNode, "type", Publication.PublicationType.Newspaper.name)
                        )
                        publication.pageCount = XmlValues.parseInt(10, 0, categoryNode.attr("preview-width"))
                        publication.sortIndex = XmlValues.parseInt(10, 0, categoryNode.attr("preview-height"))
                        publication.regionalParentCid = categoryNode.attr("regional-parent-cid")
                        publication.regionalParentName = categoryNode.attr("regional-parent-name")
                        publication.alternativeNames = categoryNode.attr("alternative-names")
                        publication.slug = categoryNode.attr("slug")
                        // The publication is added before its child sections are read. The lines
                        // below fill its lists through the same reference.
                        publications.add(publication)
                        publication.lastUpdated = index++
                        for (subcategoryChild in children) {
                            val subcategoryChildren: List<CatalogNode> = subcategoryChild.children
                            when (subcategoryChild.tag) {
                                "basecontent-categories",
                                "categories" -> {
                                    for (childChild in subcategoryChildren) {
                                        // The list is created lazily, so a publication with no
                                        // category entries keeps articles null.
                                        if (publication.articles == null) {
                                            publication.articles = ArrayList()
                                        }
                                        val topicName = childChild.attr("name")
                                        // topics is shared across publications: the first entry
                                        // with a name creates the shared Category, and later
                                        // entries with that name leave it untouched.
                                        if (!topics.containsKey(topicName)) {
                                            val newTopic = Category(
                                                XmlValues.optGetValue(childChild, "id", null),
                                                XmlValues.optGetValue(childChild, "name", null)
                                            )
                                            newTopic.displayName = XmlValues.optGetValue(
                                                childChild,
                                                "display-name",
                                                newTopic.name
                                            )
                                            newTopic.slug = XmlValues.optGetValue(childChild, "slug", newTopic.name)
                                            newTopic.order = XmlValues.optGetValue(childChild, "order", "0").toInt()
                                            newTopic.itemId = service.id
                                            // shared topics are stored without their per-publication order
                                            newTopic.order = 0
                                            topics[topicName] = newTopic
                                        }
                                        // Each publication gets its own Category that keeps the
                                        // entry's order. For example, order="3" gives this copy
                                        // order 3, while the shared topic stays at 0. A
                                        // non-numeric order makes toInt throw.
                                        val category = Category(
                                            XmlValues.optGetValue(childChild, "id", null),
                                            XmlValues.optGetValue(childChild, "name", null)
                                        )
                                        category.displayName = XmlValues.optGetValue(
                                            childChild,
                                            "display-name",
                                            category.name
                                        )
                                        category.slug = XmlValues.optGetValue(childChild, "slug", category.name)
                                        category.order = XmlValues.optGetValue(childChild, "order", "0").toInt()
                                        category.itemId = service.id
                                        publication.articles.add(category)
                                    }
                                }
                                "countries" -> {
                                    for (country in subcategoryChildren) {
                                        // Countries are keyed by ISOCode, so a country listed
                                        // under several publications is one shared object in each
                                        // of their sections.
                                        val isoCode = country.attr("ISOCode")
                                        val parsedCountry: Country? =
                                            if (countries.containsKey(isoCode)) {
                                                countries[isoCode]
                                            } else {
                                                val countryName = country.attr("name")
                                                val cleanedName: String =
                                                    countryName.replace("(^\\s)|(\\s$)".toRegex(), "")
                                                val newCountry = Country(
                                                    service.id,
                                                    cleanedName,
                                                    country.attr("ISOCode")
                                                )
                                                countries[isoCode] = newCountry
                                                newCountry
                                            }
                                        if (publication.sections == null) {
                                            publication.sections = ArrayList()
                                        }
                                        publication.sections.add(parsedCountry)
                                        for (countryChild in country.children) {
                                            // Only region children count. Regions are shared by
                                            // name like topics, and an existing region keeps its
                                            // first-seen fields.
                                            if (countryChild.tag == "region") {
                                                if (publication.bookmarks == null) {
                                                    publication.bookmarks = ArrayList()
                                                }

                                                val regionName = countryChild.attr("name")
                                                val region: Category? = if (regions.containsKey(regionName)) {
                                                    regions[regionName]
                                                } else {
                                                    val newRegion = Category(
                                                        XmlValues.optGetValue(
                                                            countryChild,
                                                            "id",
                                                            null
                                                        ), XmlValues.optGetValue(countryChild, "name", null)
                                                    )
                                                    newRegion.displayName = XmlValues.optGetValue(
                                                        countryChild,
                                                        "display-name",
                                                        newRegion.name
                                                    )
                                                    newRegion.slug = XmlValues.optGetValue(
                                                        countryChild,
                                                        "slug",
                                                        newRegion.name
                                                    )
                                                    newRegion.order = XmlValues.optGetValue(
                                                        countryChild,
                                                        "order",
                                                        "0"
                                                    ).toInt()
                                                    newRegion.itemId = service.id
                                                    regions[regionName] = newRegion
                                                    newRegion
                                                }
                                                publication.bookmarks.add(region)
                                            }
                                        }
                                    }
                                }
                                "parents" -> {
                                    for (subcategory in subcategoryChildren) {

                                        // Parent cids are lowercased, and empty ones are skipped.
                                        // The collected previews are later written as supplements.
                                        val slug = subcategory.attr("cid").lowercase(Locale.US)
                                        if (!TextUtils.isEmpty(slug)) {
                                            if (publication.previews == null) {
                                                publication.previews = ArrayList()
                                            }
                                            publication.previews.add(slug)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    "FeaturedTitles" -> {
                        val featured: String? = categoryNode.text
                        if (!TextUtils.isEmpty(featured)) {
                            // The text is split on commas and trailing empty pieces are dropped;
                            // ranks start at 0. For example, "Abc,Def," gives abc→0 and def→1. A
                            // repeated cid keeps its later rank.
                            val sortedFeatures: List<String> =
                                featured!!.split(",").dropLastWhile { it.isEmpty() }
                            var rank = -1
                            for (sortedFeature in sortedFeatures) {
                                ++rank
                                overrideCategoryRank[sortedFeature.lowercase(Locale.US)] = rank
                            }
                        }
                    }
                    "basecontent-categories" -> {
                        // Top-level categories get a null parent. Names already in topics are
                        // updated in place rather than duplicated.
                        parser.parseCategories(
                            topics, categoryNode, null
                        )
                    }
                    "categories" -> {
                        parser.parseCategories(
                            topics, categoryNode, null
                        )
                    }
                }
            }
            // The tree is released here and not read again.
            root.release()
        }


        val serviceId = service.id
        if (!publications.isEmpty()) {
            // Stored state is looked up by cid. If two parsed publications share a cid, only the
            // last one added receives the row's values.
            val newspapersByCid =
                Hashtable<String, Publication>()
            for (publication in publications) {
                newspapersByCid[publication.cid] = publication
            }

            val cr: Cursor? = CatalogDbBase.query(
                DraviNoApp.getExistingInstance().databaseHelper.database,
                "newspapers",
                arrayOf(
                    "cid",
                    "date_latest",
                    "date_activated",
                    "issue_version",
                    "expunge_version",
                    "radio_disabled",
                    "layout_version"
                ),
                NewspaperDao.buildServiceIdClause(arrayOf(serviceId), "service_id"),
                null,
                null
            )
            if (cr != null) {
                try {
                    // Column indices follow the projection order, from 0 for cid to 6 for
                    // layout_version. Rows whose cid matches no parsed publication are ignored.
                    while (cr.moveToNext()) {
                        val cid = cr.getString(0)
                        val date = cr.getLong(1)
                        val date_activated = cr.getLong(2)
                        val version = cr.getInt(3)
                        val expungeVersion: String? = cr.getString(4)
                        val radio_disabled = cr.getInt(5)
                        val latestIssueDate = cr.getInt(6)
                        val newspaper: Publication? =
                            newspapersByCid[cid]
                        if (newspaper != null) {
                            // Dates only move forward: a stored value of 0 or less is ignored, and
                            // one is applied only when it is later than what the publication has.
                            // An existing time of 2000 with a row date of 1500 keeps 2000.
                            if (date > 0L && (newspaper.issueDate == null || newspaper.issueDate.time < date)) {
                                newspaper.issueDate = Date(date)
                            }

                            if (date_activated > 0L && (newspaper.dateActivated == null || newspaper.dateActivated.time < date_activated)) {
                                newspaper.dateActivated = Date(date_activated)
                            }
                            // These fields are overwritten from the row unconditionally.
                            newspaper.issueVersion = version
                            newspaper.expungeVersion = expungeVersion
                            newspaper.format = radio_disabled
                            newspaper.layoutVersion = latestIssueDate
                        }
                    }
                } finally {
                    // The cursor is closed even if reading a row throws.
                    cr.close()
                }
            }

        }

        val database: SQLiteDatabase? =
            DraviNoApp.getExistingInstance().databaseHelper.database


        // With no database, nothing is written, but the parsed publications are still returned.
        if (database != null) {
            try {
                database.beginTransaction()
                // The delete and all inserts share one transaction. If any step throws,
                // endTransaction runs without setTransactionSuccessful and rolls back, so the
                // previous catalog rows stay.
                parser.catalog.deleteServiceData(database)
                // featured and rank are touched only when some featured titles were parsed. rank
                // is null for cids that are not listed.
                if (!overrideCategoryRank.isEmpty()) {
                    for (publication in publications) {
                        publication.featured =
                            overrideCategoryRank.containsKey(publication.cid)
                        publication.rank = overrideCategoryRank[publication.cid]
                    }
                }

                // Inserts run in this order: countries, topics, regions, newspapers, then
                // supplements and groups.
                CoreViewScripts.insertAll(database, countries.values)
                CoreDeltaScripts.insertAll(database, topics.values)
                CoreDeltaScripts.insertAll(database, regions.values)
                DraviNoApp.getExistingInstance().newspaperDao.insertNewspapers(database, publications)

                for (insertedNewspaper in publications) {
                    // A publication with its own parent cid gets that parent added to previews
                    // once. For example, cid "a", parent "b" and previews ["c"] give ["c","b"],
                    // while parent "a" changes nothing. This happens after insertNewspapers, so it
                    // only affects the supplement rows.
                    if (!TextUtils.isEmpty(insertedNewspaper.parentCid) && insertedNewspaper.cid != insertedNewspaper.parentCid) {
                        if (insertedNewspaper.previews == null) {
                            insertedNewspaper.previews = ArrayList()
                        }
                        if (!insertedNewspaper.previews.contains(insertedNewspaper.parentCid)) {
                            insertedNewspaper.previews.add(insertedNewspaper.parentCid)
                        }
                    }
                    if (insertedNewspaper.previews == null || insertedNewspaper.previews.isEmpty()) continue
                    NewspaperSupplementTable.insertSupplements(
                        database,
                        insertedNewspaper.cid,
                        service.id,
                        insertedNewspaper.previews
                    )
                }

                for (regionalGroup in regionalGroups) {
                    DraviNoApp.getExistingInstance().newspaperGroupTable.get()
                        .insertGroup(regionalGroup)
                }
                database.setTransactionSuccessful()
            } catch (e: Exception) {
                // The exception is logged and swallowed, so the caller still gets publications and
                // cannot tell that the write was rolled back.
                Logger.logError(e)
            } finally {
                database.endTransaction()
            }

        }
        return publications
    }


}
