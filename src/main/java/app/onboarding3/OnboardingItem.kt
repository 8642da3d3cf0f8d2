/*
 * Models the rows of an onboarding list. Each row carries a view type and a list of payload
 * values, and equals and hashCode compare exactly those plus the concrete class. isSameItem gives
 * each subtype a looser identity test.
 */
package app.onboarding3

import com.evsanor.dravino.android.core.catalog.Publication

sealed class OnboardingItem<T>(item: T, val viewType: Int) {

    var items: List<T> = listOf(item)

    abstract fun isSameItem(other: OnboardingItem<*>): Boolean

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as OnboardingItem<*>

        if (viewType != other.viewType) return false

        if (items != other.items) return false

        return true
    }

    override fun hashCode(): Int {
        var result = viewType
        result = 31 * result + items.hashCode()
        return result
    }

    class NewspaperItem(newspaper: Publication) : OnboardingItem<Publication>(newspaper, 1) {

        override fun isSameItem(other: OnboardingItem<*>): Boolean {
            // Identity is the first publication's cid, so two newspaper rows with different items
            // but the same cid match. first() throws if items has been set to an empty list.
            return viewType == other.viewType && other is NewspaperItem && items.first().cid == other.items.first().cid
        }
    }

    class HeaderItem(val text: String, val subtitle: String?, val headerType: HeaderType) :
        OnboardingItem<List<String?>>(listOf(text, subtitle), 2) {

        override fun isSameItem(other: OnboardingItem<*>): Boolean {
            return viewType == other.viewType && other is HeaderItem && headerType == other.headerType
        }
    }

    enum class HeaderType {
        Normal, Big, Top
    }
}
