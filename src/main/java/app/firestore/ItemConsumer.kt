package app.firestore

/** Takes each element that one side of a sorted merge has and the other lacks. */
fun interface ItemConsumer<T> {
    fun accept(item: T)
}
