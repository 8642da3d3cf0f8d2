/*
 * Holds a named catalog category with an optional id, tree position, order and display fields;
 * equality is by value.
 */
package app.catalog2

class Category(
    var id: String?,
    var name: String) : IdentifiedItem() {
    var parent: Category? = null
    var depth = 0
    var order = 0
    var displayName = name
    var slug = name


    /**
     * Compares id, name, parent, depth, displayName and slug, and ignores order and itemId. parent
     * is compared recursively, so equal categories need equal ancestor chains. Subclasses never
     * equal a Category.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != Category::class.java) return false

        other as Category

        if (id != other.id) return false
        if (name != other.name) return false
        if (parent != other.parent) return false
        if (depth != other.depth) return false
        if (displayName != other.displayName) return false
        if (slug != other.slug) return false


        return true
    }

    /**
     * Hashes the same fields equals compares, keeping the two consistent.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + name.hashCode()
        result = 31 * result + (parent?.hashCode() ?: 0)
        result = 31 * result + depth
        result = 31 * result + displayName.hashCode()
        result = 31 * result + slug.hashCode()
        return result
    }


    override fun toString(): String {
        return "Category(id=$id, name=$name)"
    }
}
