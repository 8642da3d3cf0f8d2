package app.publications2

import app.catalog2.Category
import app.catalog2.Country
import app.catalog2.Language
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.core.catalog.books.data.model.BookCategory
import com.evsanor.dravino.android.publications.model.Region
import com.evsanor.dravino.android.publications.view.PublicationsFilterView

/**
 * The choices of a publications screen's filter panel: each one narrows a copy of the shown filter
 * (the caller's instance is left as it is) and applies it through [fragment], as a category choice
 * does; a region brings its own filter. The sheet closes on a choice.
 */
class FilterCallbacks(private val fragment: PublicationsBaseFragment) : PublicationsFilterView.FilterListener {

    override fun onCategorySelected(category: Category, filter: NewspaperFilter) {
        fragment.hideFilterIfVisible()
        fragment.applyCategory(category, filter)
    }

    override fun onBookCategorySelected(category: BookCategory?, filter: NewspaperFilter) {
        fragment.hideFilterIfVisible()
        val bFilter = filter.clone().apply {
            if (category != null) {
                booksFilter = NewspaperFilter.BooksFilter(NewspaperFilter.BooksFilter.BooksFilterType.ALL, category.id)
                title = category.name
                path = "books." + category.slug
            } else {
                booksFilter = NewspaperFilter.BooksFilter(NewspaperFilter.BooksFilter.BooksFilterType.ALL)
            }
        }
        fragment.applyFilter(bFilter, null)
    }

    override fun onLanguageSelected(language: Language, filter: NewspaperFilter) {
        fragment.hideFilterIfVisible()
        val lFilter = filter.clone().apply {
            this.language = language
            title = language.name
            path = "language." + language.isoCode
        }
        fragment.applyFilter(lFilter, null)
    }

    override fun onRegionSelected(region: Region) {
        fragment.hideFilterIfVisible()
        fragment.applyFilter(region.filter, null)
    }

    override fun onCountrySelected(country: Country, filter: NewspaperFilter) {
        fragment.hideFilterIfVisible()
        val cFilter = filter.clone().apply {
            this.country = country
            title = country.name
            path = "country." + country.isoCode
        }
        fragment.applyFilter(cFilter, null)
    }

    override fun onCloseClicked() {
        fragment.hideFilterIfVisible()
    }
}
