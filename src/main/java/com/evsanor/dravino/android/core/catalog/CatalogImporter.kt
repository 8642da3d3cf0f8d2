/*
 * Turns a catalogue XML tree into publications, categories and sections, then rewrites one
 * service's catalogue rows in the database in a single transaction. The importer is called as a
 * function with the root node. It first fills the caller's maps and list from the children of
 * "catalogueView". It then deletes the service's old data through CatalogCleaner and inserts
 * sections, categories, publication visibility and order, supplements, category links and
 * editions. All containers are shared with the caller and changed in place, and the returned list
 * is the same details list that was passed in.
 */
package com.evsanor.dravino.android.core.catalog

import android.content.ContentValues
import app.DraviNoApp
import logging.Logger
import app.catalog2.Category
import app.catalog2.CategoryInfo
import app.db.tables.NewspaperSupplementTable
import app.db.tables.NewspapersToCategoriesTable
import xml.CatalogNode

/**
 * cidOrders maps a cid to its display position, filled in order of first appearance across details
 * and section tags; entries already present before a call keep their positions.
 */
internal class CatalogImporter(
        private val categories: HashMap<String, Category>,
        private val sections: HashMap<String, CategoryInfo>,
        private val store: CatalogCleaner,
        private val details: MutableList<CatalogCleaner.Publication>,
        private val parent: Category,
        private val cidOrders: HashMap<String, Int>) : Function1<CatalogNode?, List<CatalogCleaner.Publication>> {

    /** The catalog update's custom-category step hands its fresh, still empty containers untyped. */
    @Suppress("UNCHECKED_CAST")
    constructor(
            categories: HashMap<*, *>,
            sections: HashMap<*, *>,
            store: CatalogCleaner,
            details: java.util.LinkedList<*>,
            parent: Category,
            cidOrders: HashMap<*, *>) : this(
            categories as HashMap<String, Category>,
            sections as HashMap<String, CategoryInfo>,
            store,
            details as MutableList<CatalogCleaner.Publication>,
            parent,
            cidOrders as HashMap<String, Int>)

    /**
     * A null node skips parsing, and the database is rewritten from whatever the containers
     * already hold.
     */
    override fun invoke(node: CatalogNode?): List<CatalogCleaner.Publication> {
        node?.let {
            val startNode = it.getChild("catalogueView")
            // Category and section order numbers run on across all parts of the catalogue
            var categoryOrder = 0
            var sectionOrder = 0
            startNode?.children?.forEach children@{ part ->
                when (part.name) {
                    "details" -> {
                        part.children.forEach {
                            val cid = it.getAttribute("maincid")
                            // Only a cid's first appearance gets a position. Starting from an
                            // empty map, cids A, B, A give A=0 and B=1.
                            if (!cidOrders.containsKey(cid))
                                cidOrders[cid] = cidOrders.size

                            val tag = it.getAttribute("tag")
                            val categories = it.getAttribute("categories")
                                    .split(",").filter { it.isNotEmpty() }
                            val supplements = it.getAttribute("supplements")
                                    .split(",").filter { it.isNotEmpty() }
                            val editions = it.getAttribute("editions")
                                    .split(",").filter { it.isNotEmpty() }
                            val nightEditionCid = it.getAttribute("night_edition")
                            details.add(CatalogCleaner.Publication(cid, tag, categories, supplements, editions, nightEditionCid))
                        }
                    }
                    "categories" -> {
                        part.children.forEach { categoryNode ->
                            val name = categoryNode.getAttribute("title")
                            val id = categoryNode.getAttribute("id")
                            Category(id, name).apply {
                                // Pre-increment numbers categories from 1, while sectionOrder
                                // below uses post-increment and starts at 0.
                                order = ++categoryOrder
                                itemId = store.service.id
                                this.parent = this@CatalogImporter.parent
                                this@CatalogImporter.categories.put(id, this)
                            }
                        }
                    }
                    "sections" -> {
                        part.children.forEach { sectionNode ->
                            val title = sectionNode.getAttribute("title")
                            val tagsText = sectionNode.getAttribute("content")
                            // Unlike the detail lists, this split keeps empty pieces, so an empty
                            // "content" yields one empty tag that still gets a position and a link
                            // row.
                            val tags = tagsText.split(",")
                            val serviceId = store.service.id
                            // Sections are keyed by title, so a repeated title replaces the
                            // earlier entry while sectionOrder still advances.
                            sections[title] = CategoryInfo(sectionOrder++, title, title, tags)

                            // Section tags not yet seen as a maincid are appended after all
                            // existing positions.
                            tags.filter { tag -> !cidOrders.containsKey(tag) }.forEach { tag ->
                                cidOrders[tag] = cidOrders.size
                            }
                        }
                    }
                }
            }

            it.clear()
        }
        val db = DraviNoApp.getExistingInstance().databaseHelper.openDatabase()
        val categoryOrderRepository = DraviNoApp.getExistingInstance().newspapersToCategoriesTable.get()
        try {
            db.beginTransaction()
            // Deleting inside the same transaction means a failure rolls back to the previous
            // catalogue instead of leaving it empty.
            CatalogCleaner.deleteServiceData(store, db)

            sections.values.forEach { section ->
                val service = store.service
                val values = ContentValues().apply {
                    put("service_id", service.id)
                    put("id", section.title)
                    put("name", section.title)
                    put("display_name", section.title)
                    put("slug", section.title)
                    // The typed null selects the String overload of put, since a bare null would
                    // match several overloads.
                    put("parent_name", null as String?)
                    put("category_order", section.sortOrder)
                }
                // A failed row is logged and skipped without aborting the transaction.
                try {
                    db.insert("categories", null, values)
                } catch (e: Exception) {
                    Logger.log(e)
                }
                section.tags.forEachIndexed { index, cid ->
                    NewspapersToCategoriesTable.insertCategory(db, service.id, section.title, index, cid)
                }
            }

            categories.values.forEach { category ->
                // Categories are ordered after all sections
                val order = category.order + sections.values.size
                val values = ContentValues().apply {
                    put("service_id", category.itemId)
                    put("id", category.id)
                    put("name", category.name)
                    put("display_name", category.displayName)
                    put("slug", category.slug)
                    put("parent_name", category.parent?.name)
                    put("category_order", order)
                }
                try {
                    db.insert("categories", null, values)
                } catch (e: Exception) {
                    Logger.log(e)
                }
            }

            val newspaperDao = DraviNoApp.getExistingInstance().newspaperDao
            details.forEach { publication ->
                val service = store.service
                val cid = publication.cid

                // Cids with no recorded position get Int.MAX_VALUE, which places them after all
                // ordered ones.
                val order = cidOrders[cid] ?: Int.MAX_VALUE

                newspaperDao.makeVisible(db, service.id, cid, order = order)
                publication.supplements.forEachIndexed { index, supplement ->
                    newspaperDao.updateOrder(db, service.id, supplement, index = index)
                    NewspaperSupplementTable.insertSupplement(db, service.id, cid, supplement)
                }
                publication.categories.forEach {
                    // A category id missing from the map is linked with an empty name and order 0.
                    val name = categories[it]?.name ?: ""
                    val order = categories[it]?.order ?: 0
                    NewspapersToCategoriesTable.insertCategory(db, service.id, name, order, cid)
                }
                publication.editions.forEachIndexed { index, edition ->
                    val values = ContentValues().apply {
                        put("cid", edition)
                        put("parent_cid", cid)
                        put("order_num", index)
                        put("service_id", service.id)
                    }
                    try {
                        db.insert("newspaper_edition", null, values)
                    } catch (e: Exception) {
                        Logger.instance.d(e)
                    }

                }
            }
            // Reached only if nothing escaped the unguarded calls. Otherwise endTransaction rolls
            // everything back, including the delete.
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            Logger.instance.d(e)
        } finally {
            db.endTransaction()
        }
        // The list is returned even when the transaction was rolled back.
        return details
    }
}
