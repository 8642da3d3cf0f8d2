package collectionactions

/** Posted when items of a list were selected: the list's key and the selected positions. */
class SelectionEvent(val key: String, val positions: IntArray)
