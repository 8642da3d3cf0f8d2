package app.font

/**
 * A font family known by its platform name (for example "sans-serif"); weight suffixes such as
 * "-light" are added to it when a face is looked up.
 */
class ResourceFontFamily(val name: String) : FontFamily() {
    override fun equals(other: Any?): Boolean = other is ResourceFontFamily && other.name == name

    override fun hashCode(): Int = name.hashCode()

    override fun toString(): String = "ResourceFontFamily(name=$name)"
}
