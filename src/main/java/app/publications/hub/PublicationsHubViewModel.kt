package app.publications.hub

import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import app.catalog2.Country
import app.catalog2.Language
import app.db.tables.NewspaperDao
import com.evsanor.dravino.android.core.catalog.CatalogFilters
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.publications.model.CidFilter
import com.evsanor.dravino.android.publications.model.PubHubConfiguration
import kotlin.collections.firstOrNull as g0
import t80.a_2

class PublicationsHubViewModel {
    private fun processFilterArgs(
        bundle: Bundle,
        magazinesTitle: String,
        newspapersTitle: String
    ) {
        try {
            val navigationMode = when {
                // OEM mode uses the explorer layout only when explorer is enabled and the home
                // layout is not shown; every other OEM case falls to the home layout.
                appConfig.appMode.isOemMode && appConfig.navigationOptions.explorerEnabled  && !showHomeLayout -> PubHubConfiguration.oem_explorer
                appConfig.appMode.isOemMode && (!appConfig.navigationOptions.explorerEnabled || showHomeLayout) -> PubHubConfiguration.oem_home
                else -> PubHubConfiguration.default
            }

            // Filter arguments; each one is removed from the bundle once read
            var issueCid: String? = null
            var countryCode: String? = null
            var region: String? = null
            var languageIsoCode: String? = null
            var category: String? = null
            var publicationType: String? = null
            var keywordSearch: String? = null
            var filter: NewspaperFilter? = null
            var sequence: Array<String>? = null

            var favoriteNewspaperId: String? = null
            var favoriteTabIndex: String? = null
            // Removing each key after reading it means handling the same bundle again does not
            // repeat the navigation.
            issueCid = bundle?.getString("issue_cid")
            if (issueCid != null) bundle.remove("issue_cid")
            countryCode = bundle?.getString("countrycode")
            if (countryCode != null) bundle.remove("countrycode")
            region = bundle?.getString("region")
            if (region != null) bundle.remove("region")
            languageIsoCode = bundle?.getString("language_iso_code")
            if (languageIsoCode != null) bundle.remove("language_iso_code")
            category = bundle?.getString("category")
            if (category != null) bundle.remove("category")
            publicationType = bundle?.getString("publication_type")
            if (publicationType != null) bundle.remove("publication_type")
            keywordSearch = bundle?.getString("search_text")
            if (keywordSearch != null) bundle.remove("search_text")

            val filterParcelable = bundle.getParcelable<Parcelable>("filter")
            if (filterParcelable != null) bundle.remove("filter")
            // A parcelable of another type is still removed from the bundle but is ignored as a
            // filter.
            filter = filterParcelable as? NewspaperFilter

            sequence = bundle.getStringArray("sequence")
            if (sequence != null) bundle.remove("sequence")
            favoriteNewspaperId = bundle.getString("document_id")
            if (favoriteNewspaperId != null) bundle.remove("document_id")

            // Collect filters from the arguments
            val filters = mutableListOf<NewspaperFilter>()
            val services = resources.filteredServices(true)
            var newspapers: List<Publication>? = null

                    // Newspapers are queried only when the filtered services cover exactly one
                    // distinct cid; it feeds the shortcut at the end.
                    if (services.isNotEmpty() && hubUseCase.countDistinctCids(services) == 1) {
                val newspaperFilter = CatalogFilters.createAllFilter().apply {

                    // Supplements are skipped unless the first hub item's cid filter is
                    // CidFilter.All.
                    skipSupplements =
                        navigationMode.items.g0()?.cidFilter !is CidFilter.All
                    skipSupplementsSelection =
                        navigationMode.items.g0()?.cidFilter !is CidFilter.All
                    this.services = services
                }

                newspapers = hubUseCase.queryNewspapers(newspaperFilter, null)
            }

            // A favourite id must parse as an integer; otherwise toInt throws, the catch below
            // logs it, and the remaining arguments are not handled.
            if (favoriteNewspaperId != null) {
                // The favourite is only stored when a list index comes with it; the featured
                // section loads either way.
                val listIndex = bundle.getString("list_index")
                if (listIndex != null) bundle.remove("list_index")
                if (listIndex != null) {
                    setFavoritePublication(favoriteNewspaperId.toInt(), listIndex)
                }
                loadFeaturedSection(favoriteNewspaperId.toInt())
            }

            // String arguments matter only when at least one is non-empty; empty strings count the
            // same as absent.
            if (!TextUtils.isEmpty(issueCid) ||
                !TextUtils.isEmpty(countryCode) ||
                !TextUtils.isEmpty(region) ||
                !TextUtils.isEmpty(languageIsoCode) ||
                !TextUtils.isEmpty(keywordSearch) ||
                !TextUtils.isEmpty(category) ||
                !TextUtils.isEmpty(publicationType)
            ) {

                // With no explicit sequence, steps run in this default order; an unknown name in a
                // supplied sequence hits the else branch and is skipped.
                if (sequence.isNullOrEmpty()) {
                    sequence = arrayOf(
                        "issue_cid",
                        "countrycode",
                        "region",
                        "language_iso_code",
                        "category",
                        "publication_type",
                        "search_text"
                    )
                }

                // Each entry in the sequence narrows the previous accepted filter: the first step
                // starts from an all-publications filter over the filtered services, and later
                // steps clone the last accepted one. So order matters; with sequence
                // ["countrycode","category"], the category step starts from a country-restricted
                // clone.
                for (item in sequence!!) {

                    val clonedFilter = if (filters.isEmpty())
                        CatalogFilters.createAllFilter().apply {
                            this.services = services
                            columns = NewspaperDao.Columns
                        }
                    else
                        filters.last().clone()

                    when (item) {
                        "issue_cid" -> {
                            clonedFilter.cid = issueCid
                            if (TextUtils.isEmpty(issueCid)) continue
                        }

                        "countrycode" -> {
                            if (!TextUtils.isEmpty(countryCode)) {
                                val country = Country.findByIsoCode(countryCode?.trim()?.lowercase())
                                if (country != null) {
                                    clonedFilter.country = country
                                    clonedFilter.title = country.name
                                    clonedFilter.path = "country." + country.isoCode
                                }
                            }

                            // The step counts only if the lowercased, trimmed code resolves to a
                            // known country, or if the cloned filter already had one.
                            if (clonedFilter.country == null) continue
                        }

                        "region" -> {
                            val countryRegions =
                                hubUseCase.queryCategories(clonedFilter, true, false)
                            var _categories = countryRegions
                            // With exactly one region at this level, the query is repeated one
                            // level down with that region set, so the name or id is matched
                            // against its sub-regions instead.
                            if (_categories.size == 1) {
                                val f = clonedFilter.clone().apply {
                                    this.region = (_categories[0])
                                }
                                _categories = hubUseCase.queryCategories(f, true, false)
                            }

                            for (countryRegion in _categories) {

                                // Region and category match either the name or the id, ignoring
                                // case, and the first match wins.
                                if (region.equals(countryRegion.name, true) ||
                                    region.equals(countryRegion.id, true)
                                ) {
                                    clonedFilter.region = countryRegion
                                    clonedFilter.title = countryRegion.displayName
                                    clonedFilter.path = "region." + countryRegion.slug
                                    break
                                }
                            }

                            if (clonedFilter.region == null) continue
                        }

                        "category" -> {
                            if (!TextUtils.isEmpty(category)) {
                                var f = CatalogFilters.createAllFilter()
                                // Categories come from a fresh all-publications filter, not from
                                // the narrowed clone, so a category is found even when the earlier
                                // steps hold none of it; the later count check still drops it if
                                // nothing matches.
                                var ccategories = hubUseCase.queryCategories(f, false, false)

                                for (ccategory in ccategories) {
                                    if (category.equals(ccategory.name, true) || category.equals(
                                            ccategory.id,
                                            true
                                        )
                                    ) {
                                        clonedFilter.category = ccategory
                                        clonedFilter.title = ccategory.displayName
                                        clonedFilter.path = "category." + ccategory.slug
                                        break
                                    }
                                }
                            }

                            if (clonedFilter.category == null) continue
                        }

                        "language_iso_code" -> {
                            if (!TextUtils.isEmpty(languageIsoCode)) {
                                val language = Language("", languageIsoCode?.trim());
                                clonedFilter.title = language.name
                                clonedFilter.path = "language." + language.isoCode
                            }

                            // Nothing in this branch sets language, so this step continues unless
                            // the cloned filter already carried a language.
                            if (clonedFilter.language == null) continue
                        }

                        "search_text" -> {
                            clonedFilter.filterKeyword = keywordSearch
                            if (TextUtils.isEmpty(keywordSearch)) continue
                        }

                        "publication_type" -> {
                            if (TextUtils.isEmpty(publicationType)) continue
                            if (publicationType.equals("magazines", true)) {
                                clonedFilter.type = Publication.PublicationType.Magazine
                                clonedFilter.title = magazinesTitle
                                clonedFilter.path = "magazines"

                            } else if (publicationType.equals("newspapers", true)) {
                                clonedFilter.type = Publication.PublicationType.Newspaper
                                clonedFilter.title = newspapersTitle
                                clonedFilter.path = "newspapers"
                            } else
                                continue
                        }

                        else -> continue
                    }

                    // A step is kept only if its filter still matches at least one publication, so
                    // a value that empties the catalogue is dropped and the next step builds on
                    // the last filter that matched.
                    if (hubUseCase.queryNewspapers(clonedFilter, null).isNotEmpty()) {
                        filters.add(clonedFilter)
                    }
                }
            }

            // A parcelled filter replaces everything built from the separate arguments, and is
            // itself kept only if it matches at least one publication.
            if (filter != null) {
                filters.clear()

                if (hubUseCase.queryNewspapers(filter, null).isNotEmpty()) {
                    filters.add(filter)
                }
            }

            // Apply all collected filters
            if (filters.isNotEmpty()) {

                // Every collected filter raises its own action, in list order: a keyword opens
                // search with a fresh filter holding only that keyword, a cid opens that
                // publication, anything else opens the filter.
                filters.forEach { clonedFilter ->

                    if (!TextUtils.isEmpty(clonedFilter.filterKeyword)) {
                        val newFilter = CatalogFilters.createAllFilter().apply {
                            filterKeyword = clonedFilter.filterKeyword
                        }
                        handleAction(HubAction.OnSearchClicked(newFilter))
                    } else if (TextUtils.isEmpty(clonedFilter.cid)) {
                        handleAction(HubAction.OnFilterClicked(clonedFilter))
                    } else {
                        // Open the publication by its cid
                        clonedFilter.cid?.let { cid ->
                            handleAction(HubAction.OpenOrder(clonedFilter, cid))
                        }
                    }
                }

                // When any filter was applied, the single-publication shortcut below is skipped.
                return
            }

            // Only a single publication is available: open it
            if (newspapers != null && newspapers.size == 1 && appConfig.catalogSettings.enabled) {
                handleAction(
                    HubAction.OpenOrder(
                        filter,
                        newspapers[0].cid,
                        newspapers[0].latestIssueDate
                    )
                )
            }
        } catch (ex: Exception) {
            // Any failure while handling the arguments is logged under this tag and swallowed, so
            // actions raised before it stay in effect.
            a_2.a.n("PublicationsHubVM")
            a_2.a.d(ex)
        }
    }
}
