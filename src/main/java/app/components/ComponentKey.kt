package app.components

/** Names a component by its type, optionally with a qualifier annotation. */
class ComponentKey<T>(val qualifier: Class<out Annotation>?, val type: Class<T>) {
    override fun equals(other: Any?): Boolean =
        other is ComponentKey<*> && other.qualifier == qualifier && other.type == type

    override fun hashCode(): Int = 31 * (qualifier?.hashCode() ?: 0) + type.hashCode()

    companion object {
        /** The key of a component registered under its type alone. */
        @JvmStatic
        fun <T> of(type: Class<T>): ComponentKey<T> = ComponentKey(null, type)
    }
}
