/*
 * Carries an Issue whose download completed. Two events are equal exactly when their issues are
 * equal, and the hash is taken from the issue's own hashCode.
 */
package events

import app.download.Issue

class BookDownloadCompleteEvent(val libraryItem: Issue) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BookDownloadCompleteEvent) return false

        if (libraryItem != other.libraryItem) return false

        return true
    }

    override fun hashCode(): Int {
        return libraryItem.hashCode()
    }

    override fun toString(): String {
        return "BookDownloadComplete(myLibraryItem=$libraryItem)"
    }
}
