/*
 * Diffable key around an Int id, where both identity and content compare only that id. Two
 * matchers with the same id therefore count as the same item and also as the same content.
 */
package app.matchers

class IntKeyMatcher(
    val id: Int
) : DiffableItem {

    /**
     * Returns false when other is not an IntKeyMatcher; otherwise the boxed ids are compared with
     * ==.
     */
    override fun isSameItem(other: Any?): Boolean {
        return IntKeyExtractor.let { thisKey ->
            (other as? IntKeyMatcher)?.let { otherKey ->
                val thisId = thisKey(this)
                val otherId = thisKey(otherKey)
                if (thisId is List<*>) {
                    otherId is List<*> && thisId.equalLists(otherId)
                } else {
                    thisId == otherId
                }
            }
        } ?: false
    }

    override fun isSameContent(other: Any?): Boolean {
        return IntKeySelector.let { selector ->
            (other as? IntKeyMatcher)?.let { otherSelector ->
                val thisId = selector(this)
                val otherId = selector(otherSelector)
                if (thisId is List<*>) {
                    otherId is List<*> && thisId.equalLists(otherId)
                } else {
                    thisId == otherId
                }
            }
        } ?: false
    }

    /**
     * This and IntKeyExtractor return the same id, so isSameContent gives the same answer as
     * isSameItem.
     */
    private object IntKeySelector : Function1<IntKeyMatcher, Any?> {
        override operator fun invoke(item: IntKeyMatcher): Any = item.id
    }

    private object IntKeyExtractor : Function1<IntKeyMatcher, Any?> {
        override operator fun invoke(item: IntKeyMatcher): Any = item.id
    }
}
