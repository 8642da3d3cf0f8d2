/*
 * Builds a category tree from catalog nodes depth-first, into a name-keyed map the caller
 * supplies.
 */
package app.catalog2

import app.util.XmlValues
import xml.CatalogNode
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.CatalogUpdater

class CategoryParser(val catalog: CatalogUpdater) {
    /**
     * The catalog's service supplies itemId for newly created categories.
     */
    val service: Service = catalog.service


    // Walks the node tree; categories already in the map (keyed by name) are updated in place.
    fun parseCategories(categories: HashMap<String, Category>, node: CatalogNode, parent: Category?) {
        for (child in node.children) {
            val categoryName = child.attr("name")
            val category: Category
            // An existing entry keeps its itemId and keeps its id if the node has none. A name
            // appearing at two places in the tree is one object, and its parent is whichever was
            // visited last.
            if (categories.containsKey(categoryName)) {
                category = categories[categoryName]!!
                category.name = XmlValues.optGetValue(child, "name", null)
                category.displayName = XmlValues.optGetValue(child, "display-name", category.name)
                category.slug = XmlValues.optGetValue(child, "slug", category.name)
                category.id = XmlValues.optGetValue(child, "id", category.id)
                // A missing order resets to 0. A non-numeric one makes toInt throw.
                category.order = XmlValues.optGetValue(child, "order", "0").toInt()
                category.parent = parent
            } else {
                category = Category(
                    XmlValues.optGetValue(child, "id", null),
                    XmlValues.optGetValue(child, "name", null)
                )
                category.displayName = XmlValues.optGetValue(child, "display-name", category.name)
                category.slug = XmlValues.optGetValue(child, "slug", category.name)
                category.order = XmlValues.optGetValue(child, "order", "0").toInt()
                category.itemId = service.id
                category.parent = parent
                categories[categoryName] = category
            }
            // Recurses with this category as parent. depth is never set here, so it stays at its
            // default.
            parseCategories(categories, child, category)
        }
    }


}
