package sorting

import android.content.Context
import app.oauth.ServiceProvider
import java.text.Collator

/**
 * Orders the sign-in systems on the sign-in screen: the primary system of the section first, then
 * by title in the order of the device's language.
 */
class ProviderComparator(context: Context) : Comparator<ServiceProvider> {
    private val collator: Collator = Collator.getInstance(context.resources.configuration.locales[0])

    override fun compare(first: ServiceProvider, second: ServiceProvider): Int {
        if (first.primary != second.primary) {
            return if (first.primary) -1 else 1
        }
        return collator.compare(first.title ?: "", second.title ?: "")
    }
}
