/*
 * Describes a run of pages from startPage to endPage, plus a selection flag; endPage starts equal
 * to startPage and can be moved later. Equality and hash both cover all three fields, so changing
 * endPage or isSelected changes both.
 */
package app.layout4

class Section2(val startPage: PageItem) {
    var endPage: PageItem = startPage
    var isSelected: Boolean = false

    override fun equals(other: Any?): Boolean {
        when {
            this === other -> return true
            other !is Section2 -> return false
            startPage != other.startPage -> return false
            endPage != other.endPage -> return false
            else -> return isSelected == other.isSelected
        }
    }

    override fun hashCode(): Int {
        var result = startPage.hashCode()
        // The second multiply by 31 makes room for isSelected, added as the last term.
        result = ((result * 31) + endPage.hashCode()) * 31
        result += isSelected.hashCode()
        return result
    }

    override fun toString(): String {
        return "Section(startPage=$startPage, endPage=$endPage, isSelected=$isSelected)"
    }
}
