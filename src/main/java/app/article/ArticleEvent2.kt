/*
 * Defines the events that ArticleViewModelCollector takes from a flow and turns into calls on
 * ArticleFragment: an initial article list, a later loaded list, a page move, or nothing. Each
 * class writes its own value equality, so two events of the same type with equal contents compare
 * equal and hash alike.
 */
package app.article

import app.layout4.Article
import base.viewmodel.UiState

sealed interface ArticleEvent2 : UiState {

    /**
     * Singleton with no data; the collector matches it and does nothing.
     */
    object ArticleNoOp : ArticleEvent2

    class ArticleInit(val articles: List<Article>) : ArticleEvent2 {
        override fun toString(): String {
            return "ArticleInit(articles=$articles)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ArticleInit) return false

            if (articles != other.articles) return false

            return true
        }

        override fun hashCode(): Int {
            return articles.hashCode()
        }
    }

    /**
     * Takes an ArrayList but exposes it only as a read-only List; the property refers to the
     * passed list itself.
     */
    class ArticleLoaded(articles: ArrayList<Article>) : ArticleEvent2 {
        val articles: List<Article> = articles

        override fun toString(): String {
            return "ArticleLoaded(articles=$articles)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ArticleLoaded) return false

            if (articles != other.articles) return false

            return true
        }

        override fun hashCode(): Int {
            return articles.hashCode()
        }
    }

    class ArticlePositionUpdate(val oldPosition: Int, val newPosition: Int) : ArticleEvent2 {

        override fun toString(): String {
            return "ArticlePositionUpdate(oldPosition=$oldPosition, newPosition=$newPosition)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ArticlePositionUpdate) return false

            if (oldPosition != other.oldPosition) return false
            if (newPosition != other.newPosition) return false

            return true
        }

        override fun hashCode(): Int {
            // Standard 31-multiplier combination: positions 2 and 3 give 31*2+3 = 65.
            var result = oldPosition.hashCode()
            result = 31 * result + newPosition.hashCode()
            return result
        }
    }
}
