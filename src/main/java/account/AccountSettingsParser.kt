package account

import xml.CatalogNode

/**
 * Maps a reply that confirms changed account data (such as the payment card details): each child
 * element's name to its text.
 */
class AccountSettingsParser : ItemFactory<Map<String, String?>> {
    override fun create(xmlNode: CatalogNode): Map<String, String?> =
        xmlNode.children.associate { it.name to it.text }
}
