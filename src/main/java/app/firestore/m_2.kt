package app.firestore

/** Supplies a value computed on request (the local store's supplier of a query result). */
interface m_2<T> {
    fun get_2(): T
}
