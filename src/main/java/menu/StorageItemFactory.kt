package menu

/**
 * A row of the radio's table of contents: a section's [name], the number of its articles as
 * [sizeString], selected when it is the section being read ([islastSection]).
 */
fun StorageItem(name: String?, islastSection: Boolean, sizeString: String?): StorageItem =
    StorageItem().apply {
        title = name
        subtitle = sizeString
        selected = islastSection
    }
