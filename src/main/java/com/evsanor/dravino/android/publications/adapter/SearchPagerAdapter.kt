/*
 * Pager adapter with one page per search section: results for everything, publications, books,
 * articles and interests. Which sections exist is set in init from the show flags, with Articles
 * always present. They are kept in a TreeSet, so page positions, tab titles and view types all
 * follow the enum's declaration order. View types are section ordinals: onCreateViewHolder builds
 * the matching results view and onBindViewHolder attaches it to the shared SearchViewModel. init
 * also observes the view model's result streams so updateSection can add or drop sections, and the
 * submit methods turn suggestion rows into the view model's search items.
 */
package com.evsanor.dravino.android.publications.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import catalog.books.BookRepository
import ch.laregione.app.R
import com.evsanor.dravino.android.core.RouterFragment
import com.evsanor.dravino.android.publications.model.PublicationsSearchResult
import com.evsanor.dravino.android.publications.view.SearchResultsArticlesView
import com.evsanor.dravino.android.publications.view.SearchResultsBooksView
import com.evsanor.dravino.android.publications.view.SearchResultsInterestsView
import com.evsanor.dravino.android.publications.view.SearchResultsPublicationsView
import app.core.Resource
import app.catalog2.SearchItem
import com.google.android.material.tabs.TabLayout
import suggestions.SearchSuggestion
import app.publications.hub.SearchViewModel
import java.lang.ref.WeakReference
import java.util.TreeSet
import logging.Logger
import app.navigation.RouterHost
import openbook.BookOpener
import app.publications2.SearchFragment
import app.publications.ui.BooksViewBinder
import app.publications.ui.SearchInterestsClickAction
import app.publications.ui.SearchPublicationsBindAction
import app.bundles.whenLaidOut

class SearchPagerAdapter(
  private val host: RouterHost,
  private val routerFragment: RouterFragment,
  private val lifecycleOwner: LifecycleOwner,
  private val viewModel: SearchViewModel,
  articleFilter: SearchFragment,
  showAll: Boolean,
  showPublications: Boolean,
  showInterests: Boolean,
  private val showBooks: Boolean,
  private val booksOpener: BookOpener,
  private val booksSubscription: BookRepository,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  /**
   * Declaration order is the page order, because sections sorts by ordinal: with all flags on,
   * pages run All, Publications, Books, Articles, Interests, whatever the insertion order in init.
   */
  enum class SearchSection {
    All,
    Publications,
    Books,
    Articles,
    Interests,
  }

  /**
   * The fragment is kept only as its ArticlePopupListener and is passed to the articles views when
   * they are bound.
   */
  private val articleFilter: ArticlePopupListener = articleFilter
  private val initialLoad = true
  /**
   * Source of truth for page count and order; a position is an index into its sorted iteration.
   */
  val sections = TreeSet<SearchSection>()

  init {
    if (showAll) {
      sections.add(SearchSection.All)
    }
    if (showPublications) {
      sections.add(SearchSection.Publications)
    }
    sections.add(SearchSection.Articles)
    if (showInterests) {
      sections.add(SearchSection.Interests)
    }
    if (showBooks) {
      sections.add(SearchSection.Books)
    }

    // Only a first page of article results (startOffset 0) reaches updateSection; results at later
    // offsets are ignored.
    viewModel.articlesResult.observe(lifecycleOwner) {
      if (it is Resource.Success) {
        it.data?.apply {
          if (startOffset == 0) updateSection(items, SearchSection.Articles)
        }
      }
    }
    if (showPublications) {
      viewModel.mergedSource.observe(lifecycleOwner) {
        if (it is Resource.Success) {
          // Cast without a null check: a successful result whose data is null or is not a
          // PublicationsSearchResult throws here.
          val items = (it.data as PublicationsSearchResult).newspapers.data
          updateSection(items, SearchSection.Publications)
        }
      }
    }
    if (showInterests) {
      viewModel.bookSuggestions.observe(lifecycleOwner) { result ->
        if (result is Resource.Success) {
          updateSection(result.data, SearchSection.Interests)
        }
      }
    }
    if (showBooks) {
      viewModel.bookSearchResults.observe(lifecycleOwner) { result ->
        if (result is Resource.Success) {
          updateSection(result.data, SearchSection.Books)
        }
      }
    }
  }

  /**
   * When initialLoad is false, a null or empty list removes the section unless it is the currently
   * selected filter, and a non-empty list puts back a missing section. Each change is reported
   * with the position the section has in the sorted set.
   */
  private fun updateSection(list: List<Any>?, section: SearchSection) {
    if (!initialLoad) {
      if (list.isNullOrEmpty()) {
        if (viewModel.selectedFilterState.value != section) {
          // The index is taken before removal, so notifyItemRemoved gets the position the page
          // had; for example, removing Books from {Publications, Books, Articles} reports position
          // 1.
          val itemIndex = sections.indexOf(section)
          if (itemIndex >= 0) {
            sections.remove(section)
            notifyItemRemoved(itemIndex)
          }
        }
      } else if (!sections.contains(section)) {
        sections.add(section)
        // Looked up after adding, so the insert is reported at its sorted position rather than at
        // the end.
        notifyItemInserted(sections.indexOf(section))
      }
    }
  }

  /**
   * The suggestion rows of the publication search (recent and featured searches merged): handed to
   * the view model's suggestions, which the suggestions view binds.
   */
  fun submitMergedList(rows: Resource<List<SearchSuggestion>>?) {
    // A null argument returns early and leaves the current suggestions as they are; submitList
    // does the same for trending.
    viewModel.suggestions.value = toSearchItems(rows ?: return)
  }

  /** The featured rows alone: the view model's trending searches. */
  fun submitList(rows: Resource<List<SearchSuggestion>>?) {
    viewModel.trending.value = toSearchItems(rows ?: return)
  }

  /**
   * Headers are titles of the list and carry no query, so only the entries become suggestions; a
   * recent search stays a history item.
   */
  private fun toSearchItems(rows: Resource<List<SearchSuggestion>>): Resource<List<SearchItem>> {
    // Rows of any other SearchSuggestion type are dropped, and null data gives null items.
    val items = rows.data?.mapNotNull {
      when (it) {
        is SearchSuggestion.Recent -> SearchItem.HistoryItem(it.text)
        is SearchSuggestion.Popular -> SearchItem.StorySuggestionItem(it.text)
        is SearchSuggestion.Featured -> SearchItem.StorySuggestionItem(it.text)
        else -> null
      }
    }
    // Data wins over state: any resource carrying data becomes Success, only data-less resources
    // keep their Loading or Failure state, and anything else becomes Empty.
    return when {
      items != null -> Resource.Success(items, false)
      rows is Resource.Loading -> Resource.Loading()
      rows is Resource.Failure -> Resource.Failure("", true)
      else -> Resource.Empty(false)
    }
  }

  /** Names the tab of the page at [index] after its section. */
  fun setupTab(tab: TabLayout.Tab, index: Int) {
    // Rebuilds a list from the sorted set on each call; with Publications, Books and Articles
    // shown, index 2 is Articles and gets the stories title.
    val section = sections.toList()[index]
    tab.setText(when (section) {
      SearchSection.All -> R.string.all
      SearchSection.Publications -> R.string.search_section_publications
      SearchSection.Books -> R.string.books
      SearchSection.Articles -> R.string.stories
      SearchSection.Interests -> R.string.search_section_interests
    })
  }

  override fun getItemCount() = sections.size

  /**
   * The section's ordinal doubles as the view type, for example 2 for Books, and
   * onCreateViewHolder maps it back.
   */
  override fun getItemViewType(position: Int) = sections.toList()[position].ordinal

  /**
   * Each apply returns its non-null view, so the elvis chain stops at the first class that
   * matches, and only an unmatched view reaches the logging branch.
   */
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    (holder.itemView as? SearchResultsPublicationsView)?.apply {
      // The view model is held weakly, so the page does not keep it reachable.
      hostRef = WeakReference(viewModel)
      // Accessing itemsRecycler throws if it has not been initialized yet
      itemsRecycler.adapter
      whenLaidOut(SearchPublicationsBindAction(this, lifecycleOwner, viewModel))
    } ?: (holder.itemView as? SearchResultsArticlesView)?.apply {
      // Articles pages, used for both the All and Articles sections, are bound at once rather than
      // through whenLaidOut.
      bind(lifecycleOwner, viewModel, articleFilter, showBooks)
    }
    ?: (holder.itemView as? SearchResultsInterestsView)?.apply {
      whenLaidOut(SearchInterestsClickAction(this, lifecycleOwner, viewModel))
    }
    ?: (holder.itemView as? SearchResultsBooksView)?.apply {
      viewModelRef = WeakReference(viewModel)
      // Accessing itemsRecycler throws if it has not been initialized yet
      itemsRecycler.adapter
      whenLaidOut(BooksViewBinder(this, lifecycleOwner, viewModel))
    }
    ?: run {
      Logger.tag(TAG)
      Logger.error("Bind unknown view type: ${holder.itemView.javaClass.simpleName}")
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    // All and Articles both build a SearchResultsArticlesView, and only showingAllResults tells
    // them apart.
    val itemView = if (viewType == SearchSection.Publications.ordinal) {
      // The Publications and Books views need host as a Context, and the cast throws if the
      // RouterHost is not one.
      SearchResultsPublicationsView(host as Context).apply {
        this.setBottomOffset(context.resources.getDimensionPixelOffset(R.dimen.footer_button_container_height))
      }
    } else if (viewType == SearchSection.All.ordinal) {
      SearchResultsArticlesView(host).apply {
        showingAllResults = true
        currentRouterFragment = routerFragment
      }
    } else if (viewType == SearchSection.Articles.ordinal) {
      SearchResultsArticlesView(host).apply {
        showingAllResults = false
        currentRouterFragment = routerFragment
      }
    } else if (viewType == SearchSection.Interests.ordinal) {
      SearchResultsInterestsView(host)
    } else if (viewType == SearchSection.Books.ordinal) {
      SearchResultsBooksView(host as Context, booksOpener, booksSubscription).apply {
        val resources = context.resources
        setTopOffset(resources.getDimensionPixelOffset(R.dimen.publications_start_section_spacing))
        setBottomOffset(resources.getDimensionPixelOffset(R.dimen.footer_button_container_height))
      }
    } else {
      Logger.tag(TAG)
      Logger.error("Create unknown view type: $viewType")
      // An unknown type still gets an empty page, so the pager has a view; binding that page only
      // logs.
      View(parent.context)
    }

    // Every page fills its parent in both directions.
    itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    return SearchViewHolder(itemView)
  }

  companion object {
    private const val TAG = "SearchPagerAdapter"
  }
}
