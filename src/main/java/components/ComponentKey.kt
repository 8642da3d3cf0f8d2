package components

import com.google.firebase.components.Qualified

/** Keys for looking components up by type. */
object ComponentKey {
    /** The key of a component registered under its type alone. */
    @JvmStatic
    fun <T> of(type: Class<T>): Qualified<T> = Qualified.unqualified(type)
}
