/*
 * Runs one of several unrelated one-argument callbacks, chosen by kind, against a target of the
 * type that branch expects. Branches show a text-to-speech confirmation dialog on a RadioFragment,
 * mark an article cache for refresh, turn a search JSON response into feed items and paging state,
 * rebuild a text layout with a merged color, store loaded books and sync them into the library,
 * schedule an action on a fresh host, or recompute a search loading flag. Each branch returns
 * Unit, a list, or a Boolean, so callers must know which kind they created.
 */
package app.player

import app.DraviNoApp
import app.bitmap.ActionRunnable
import app.books2.DefaultBooksRepository
import app.catalog3.SearchViewModel2
import app.core.Resource
import app.feed.items.FeedItem
import app.homefeed.ScheduledAction
import app.homefeed2.ArticleCollectionCache
import app.host.HostHolder
import app.library.db.MyLibraryItemDbAdapter
import app.publications.hub.BooksSearchViewModel as PublicationsListViewModel
import app.publications.hub.SearchViewModel
import app.search.SearchArticleParams
import ch.laregione.app.R
import com.google.firebase.firestore.i0_2
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.evsanor.dravino.android.core.catalog.books.data.model.Book
import graphics.Color
import kotlin.jvm.internal.Lambda
import logging.Logger
import style.TextOverflow
import text.AnnotatedText
import text.MultiParagraph
import text.ParagraphIntrinsics
import text.TextLayoutInput
import text.TextLayoutResult
import textlayout.TextLayoutOwner

/**
 * The target and argument are cast per branch, so pairing a kind with the wrong target or argument
 * type fails with a ClassCastException when invoked; any kind above 5 falls to the SearchViewModel
 * branch.
 */
class CompositeLambda(private val target: Any, private val kind: Int) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            // The Boolean argument is only cast and not read; the dialog gets three action
            // callbacks built from the fragment.
            0 -> { p1 as Boolean; val fragment = target as RadioFragment; fragment.showConfirmDialog(fragment.getString(R.string.tts_language_not_installed), fragment.getString(R.string.btn_download), fragment.getString(R.string.tts_use_english), ActionRunnable(fragment, 3), androidx.activity.d_2(fragment, 4), app.homefeed.ActionRunnable(fragment, 4)); return Unit }
            // Sets needsRefresh whatever the list holds, even when it is empty.
            1 -> { val list = p1 as List<*>; (target as ArticleCollectionCache<*>).needsRefresh = true; return Unit }
            2 -> { val element = p1 as JsonElement; val asJsonObject: JsonObject = element.asJsonObject; val viewModel = target as SearchViewModel2; val list = ArrayList<FeedItem>()
                // A continuationToken, when present, becomes the next page number; otherwise there
                // is no next page.
                viewModel.page = if (asJsonObject.has("continuationToken")) asJsonObject.get("continuationToken").asInt else null
                // The query text is always the first token, so server tokens are appended after
                // it; for query "rain" and tokens ["rain","storm"] pendingItems becomes
                // ["rain","rain","storm"].
                val searchParams: SearchArticleParams = viewModel.searchArticleParams; val queryTokens = arrayListOf(searchParams.params.queryText())
                if (asJsonObject.has("queryTokens")) { val tokensElement = asJsonObject.get("queryTokens"); if (tokensElement != null && tokensElement.isJsonArray) { val asJsonArray = tokensElement.asJsonArray; val tokens = ArrayList<String>(10); for (token in asJsonArray) { tokens.add(token.asString) }; queryTokens.addAll(tokens) } }
                viewModel.pendingItems = queryTokens
                // Each item is parsed on its own, so a block that throws is logged under
                // "SearchRepository" and skipped, and null results are dropped; a missing or empty
                // items array returns an empty list.
                if (asJsonObject.has("items")) { val itemsElement = asJsonObject.get("items"); if (itemsElement.isJsonArray && itemsElement.asJsonArray.size() > 0) { for (item in itemsElement.asJsonArray) { try { val feedItem = i0_2.parseBlock(item.asJsonObject, true); if (feedItem != null) { list.add(feedItem) } } catch (e: Throwable) { val logger = Logger.instance; logger.tag("SearchRepository"); logger.error(e) } } } }
                return list
            }
            // The override color is merged into the style, and the style's own color is kept when
            // no producer is set.
            3 -> { val results = p1 as MutableList<Any?>; val node = target as TextLayoutOwner; val cache = node.layoutCache(); val baseStyle = node.style; val colorProducer = node.overrideColor; val mergedStyle = baseStyle.copy(color = colorProducer?.produce() ?: baseStyle.color); val layoutDirection = cache.layoutDirection; var layoutResult: TextLayoutResult? = null
                // A result is built only when the cache has a layout direction, density, paragraph
                // and intrinsics; the previous constraints keep their maximums but get zero
                // minimums, and ellipsis is passed only for TextOverflow.Ellipsis.
                if (layoutDirection != null) { val density = cache.density; if (density != null) { val annotatedText = AnnotatedText(cache.text, null, null, null); if (cache.paragraph != null && cache.intrinsics != null) { val constraints = cache.prevConstraints.copy(minWidth = 0, minHeight = 0); val fontResolver = cache.fontFamilyResolver; val placeholders = emptyList<Any?>(); layoutResult = TextLayoutResult(TextLayoutInput(annotatedText, mergedStyle, placeholders, cache.maxLines, cache.softWrap, cache.overflow, density, layoutDirection, fontResolver, constraints), MultiParagraph(ParagraphIntrinsics(annotatedText, mergedStyle, placeholders, density, fontResolver), constraints, cache.maxLines, cache.overflow == TextOverflow.Ellipsis), cache.layoutSize) } } }
                // Returns true only when a layout was appended to results; otherwise results stay
                // unchanged.
                if (layoutResult != null) { results.add(layoutResult) }; return layoutResult != null
            }
            // The whole list replaces loadedBooks before the library is synced.
            4 -> { val list = p1 as List<Book>; (target as DefaultBooksRepository).loadedBooks = list
                for (book in list) { val cid = book.cid
                    // A book is added only when no library item has its cid; the new item is
                    // inserted into the database first so its issueKey comes from that insert
                    // before it reaches the catalog.
                    if (DraviNoApp.getExistingInstance().myLibraryCatalog.getItemsByCid(cid).isEmpty()) { val item = books.MyLibraryBook(book, null); item.issueKey = MyLibraryItemDbAdapter.insertItem(item); DraviNoApp.getExistingInstance().myLibraryCatalog.addItem(item, false) }
                }; return Unit
            }
            // A new host is made from the factory on every call, and the view model is passed both
            // inside the action and as the second argument.
            5 -> { val listViewModel = p1 as PublicationsListViewModel; val host = (target as HostHolder).hostFactory.invoke(); host.schedule(ScheduledAction(listViewModel, host), listViewModel); return Unit }
            else -> { val viewModel = target as SearchViewModel; viewModel.loadingFlags.value = viewModel.articlesResult.value is Resource.Loading || viewModel.mergedSource.value is Resource.Loading || (viewModel.nativeFlowEnabled && viewModel.bookSuggestions.value is Resource.Loading); return Unit }
        }
    }
}
