/*
 * Models items for a channels list: a text entry or a publication, each carrying a kind code and a
 * string key. Equality and hashing use kind and value.
 */
package channels

import com.evsanor.dravino.android.core.catalog.Publication

sealed class ChannelsItemView<T>(val value: T, val kind: Int) {
    abstract val key: String

    /**
     * Text items default to kind 2 and are keyed by their text, while newspapers are always kind 1
     * and keyed by cid.
     */
    class TextChannelItemView(value: String, kind: Int = 2): ChannelsItemView<String>(value, kind) {
        override val key: String
            get() = value
    }

    class NewspaperChannelItemView(newspaper: Publication): ChannelsItemView<Publication>(newspaper, 1) {
        override val key: String
            get() = value.cid
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The class check keeps a text item from ever equaling a newspaper item.
        if (javaClass != other?.javaClass) return false

        other as ChannelsItemView<*>

        if (kind != other.kind) return false
        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the same two fields that equals compares, so equal items hash alike.
        var result = kind
        result = 31 * result + (value?.hashCode() ?: 0)
        return result
    }
}
