/*
 * Carries one Publication. Equality and hashing both use the publication, so equal publications
 * give equal events.
 */
package events

import com.evsanor.dravino.android.core.catalog.Publication

class PublicationEvent(val newspaper: Publication) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PublicationEvent) return false

        if (newspaper != other.newspaper) return false

        return true
    }

    override fun hashCode(): Int {
        return newspaper.hashCode()
    }

    /**
     * The printed label is PublicationFavoriteChanged rather than the class name, so search logs
     * by that label.
     */
    override fun toString(): String {
        return "PublicationFavoriteChanged(newspaper=$newspaper)"
    }
}
