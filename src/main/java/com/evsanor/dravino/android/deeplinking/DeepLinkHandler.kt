/*
 * Turns an incoming deep link URI into a DeepLinkItem that names the screen or action to open, and
 * applies side settings carried by the link. handleUri resolves https links through
 * DeepLinkResolver and unwraps a pr_link parameter. It then picks an item from the path mode and
 * query in a fixed order: token links first, then public modes, then private modes while shared
 * mode is off, then purchase links. Several branches ask MyLibraryCatalog, through
 * createItemFromParams, whether to open the reader, the library or a new order. Language, exit
 * button and wakelock parameters write to the shared AppConfig, and hotspot items wait on an
 * access call before they are emitted.
 */
package com.evsanor.dravino.android.deeplinking

import android.content.res.Configuration
import android.net.Uri
import android.text.TextUtils
import androidx.fragment.app.w_2
import ch.laregione.app.R
import com.evsanor.dravino.android.core.catalog.CatalogFilters
import com.evsanor.dravino.android.core.catalog.NewspaperFilter.BooksFilter
import com.evsanor.dravino.android.core.catalog.NewspaperFilter.BooksFilter.BooksFilterType
import hp.ApplyRadianAccessUseCase
import hp.HotspotAccessAction
import io.reactivex.schedulers.Schedulers
import io.reactivex.Completable
import io.reactivex.Single
import app.core.StringProvider
import app.core.ValueHolder
import app.download.MyLibraryCatalog
import timber.log.Timber
import app.config.AppConfig
import app.deeplink.DeepLinkResolver
import app.api.GiftAllocationApi
import app.api.XmlCallable
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The handler passes itself to DeepLinkResolver for https links, so these public fields are what
 * that resolver is given along with it.
 */
class DeepLinkHandler(
    @JvmField val appConfiguration: AppConfig,
    @JvmField val myLibraryCatalog: MyLibraryCatalog,
    @JvmField val resourcesManager: StringProvider,
    @JvmField val applyRadianAccessUseCase: ApplyRadianAccessUseCase
) {

    companion object {
        @JvmStatic
        fun normalizePath(uri: Uri): String? {
            val path = uri.path

            if (path.isNullOrEmpty()) return path

            return path.replace("google_index", "").replace("/", "")
        }
    }

    /**
     * Picks the item for a content id and a date. A purchased issue found in the library opens in
     * the reader, an unpurchased one goes to the library, and no match or an unparsable date leads
     * to a new order. Both flags are true only for the exact string "1", so "true" or "yes" count
     * as false.
     */
    fun createItemFromParams(
        cidParam: String?,
        dateParam: String?,
        downOrOpt: String?,
        reloadCatalog: String?
    ): DeepLinkItem {
        val date: Date?
        try {
            // Slashes and dashes are stripped first, so a date written as yyyy-MM-dd or yyyy/MM/dd
            // is reduced to the yyyyMMdd form before parsing. An empty or null parameter skips
            // parsing and leaves the date null.
            date = if (!TextUtils.isEmpty(dateParam)) {
                SimpleDateFormat(
                    "yyyyMMdd",
                    Locale.US
                ).parse(
                    dateParam!!.replace("/", "").replace("-", "")
                )
            } else {
                null
            }
        } catch (throwable: Throwable) {
            // An unparsable date skips the library lookup. The fallback is a new order that still
            // carries the raw date text.
            Timber.e(throwable)
            return DeepLinkItem.NewOrder(
                cidParam,
                dateParam,
                "1" == downOrOpt,
                "1" == reloadCatalog
            )
        }

        // The lookup needs both a non-empty id and a parsed date. Otherwise issue stays null and
        // the result is a new order.
        val issue = if (!TextUtils.isEmpty(cidParam) && date != null) {
            myLibraryCatalog.findByPrefixAndDate(cidParam!!, date)
        } else {
            null
        }

        // The reader needs only the issue key. The library and order items keep the raw parameters
        // so those screens can run their own search.
        return if (issue != null && issue.isPurchased) {
            DeepLinkItem.Reader(issue.issueKey)
        } else if (issue != null && !issue.isPurchased) {
            DeepLinkItem.MyLibrary(
                cidParam,
                dateParam,
                "1" == downOrOpt,
                "1" == reloadCatalog
            )
        } else {
            DeepLinkItem.NewOrder(
                cidParam,
                dateParam,
                "1" == downOrOpt,
                "1" == reloadCatalog
            )
        }
    }

    /**
     * Resolves the deep link a screen's arguments carry (the "command" text, as Main reads it from its
     * extras), waiting for the answer: callers run it off the main thread. [popups] and [tag] are the
     * asking screen's and change nothing here.
     */
    @Suppress("UNUSED_PARAMETER")
    fun handleUri(args: android.os.Bundle, popups: String?, tag: String?): ValueHolder<DeepLinkItem?> =
        handleUri(args.getString("command")?.let { Uri.parse(it) }).blockingGet()

    /**
     * Returns a Single that maps a URI to a ValueHolder. A null URI gives a holder built with no
     * argument, and a URI that matches no rule gives a holder of null. Nothing runs until
     * subscription, and then the work starts on the io scheduler.
     */
    fun handleUri(uri: Uri?): Single<ValueHolder<DeepLinkItem?>> {
        if (uri == null) {
            return Single.just(ValueHolder())
        }

        // A Timber tag applies only to the next log call on the same thread, so it must stay right
        // before the d call.
        val log = Timber.Forest
        log.tag("DeepLinking")
        // The query may carry credentials or access tokens, so it is left out of the log
        log.d("deepCommandUri: ${uri.buildUpon().clearQuery().build()}")

        // Only https links go through the asynchronous DeepLinkResolver step, which yields the Uri
        // that is decoded below. Links with any other scheme are decoded as they arrived.
        val deepLinkUriSingleObservable = if ("https" == uri.scheme) {
            Single.just(uri).flatMap(DeepLinkResolver(this))
        } else {
            Single.just(uri)
        }

        return deepLinkUriSingleObservable.map { deepLinkUri: Uri ->
            // the actual deep link may be carried in the "pr_link" param
            val normalizedDeepLinkUri =
                if (!TextUtils.isEmpty(deepLinkUri.getQueryParameter("pr_link"))) {
                    val prLink = deepLinkUri.getQueryParameter("pr_link")

                    if (prLink != null && prLink.contains("://")) {
                        Uri.parse(prLink)
                    } else {
                        Uri.parse("${deepLinkUri.scheme}://${deepLinkUri.host}/$prLink")
                    }
                } else {
                    deepLinkUri
                }

            // Private modes are tried only while shared mode is off. The "shared" link itself
            // turns shared mode on, so every later link skips them.
            val isUks = !appConfiguration.deepLinking.sharedMode
            // A null path gives an empty mode, which matches none of the named modes below.
            val mode = normalizePath(normalizedDeepLinkUri) ?: ""

            var item: DeepLinkItem?
            if (!TextUtils.isEmpty(normalizedDeepLinkUri.getQueryParameter("jwt"))) {
                item = DeepLinkItem.HotSpot(normalizedDeepLinkUri.getQueryParameter("jwt"))
            } else if (!TextUtils.isEmpty(normalizedDeepLinkUri.getQueryParameter("token"))) {
                item = DeepLinkItem.HotSpot(normalizedDeepLinkUri.getQueryParameter("token"))
            } else if ("download".equals(mode, ignoreCase = true)) {
                // Download links go straight to the library. Unlike order links, they do not check
                // whether the issue is present or purchased.
                val cid = normalizedDeepLinkUri.getQueryParameter("cid")
                val date = normalizedDeepLinkUri.getQueryParameter("date")
                val reloadCatalog = "1" == normalizedDeepLinkUri.getQueryParameter("reloadCatalog")

                item = DeepLinkItem.MyLibrary(
                    cid,
                    4,
                    date,
                    reloadCatalog
                )
            } else if ("order".equals(mode, ignoreCase = true) || ("open".equals(mode, ignoreCase = true)
                        && TextUtils.isEmpty(
                    normalizedDeepLinkUri.getQueryParameter("article_id")
                ))
            ) {
                // This branch is reached for order links, and for open links without an
                // article_id; open links with an article_id match no public mode and go on to the
                // later checks. A document-id takes priority: its issue id is doc_id_ plus the
                // value, so document-id=77 looks up doc_id_77. A match opens the reader, and no
                // match opens the publications screen for that document.
                val docId = normalizedDeepLinkUri.getQueryParameter("document-id")
                if (docId != null) {
                    val issueId = "doc_id_$docId"
                    val issue = myLibraryCatalog.findIssue(issueId)
                    item = if (issue != null) {
                        DeepLinkItem.Reader(issue.issueKey)
                    } else {
                        DeepLinkItem.PublicationsWithDocument(docId)
                    }
                } else {
                    // Without a document id, cid or else spcontentid names the content. A missing
                    // date becomes "", which createItemFromParams treats as no date and so leads
                    // to a new order.
                    val cidQuery = normalizedDeepLinkUri.getQueryParameter("cid")
                    val cid = cidQuery
                        ?: normalizedDeepLinkUri.getQueryParameter("spcontentid")

                    item = createItemFromParams(
                        cid,
                        normalizedDeepLinkUri.getQueryParameter("date") ?: "",
                        normalizedDeepLinkUri.getQueryParameter("forceDownload"),
                        normalizedDeepLinkUri.getQueryParameter("reloadCatalog")
                    )
                }
            } else if ("publications".equals(mode, ignoreCase = true)) {
                // Each recognized key adds its catalog filter name, in the order the keys appear
                // in the query, and stores its first value; other keys are ignored. For example,
                // ?region=X&country=Y gives the filters [region, countrycode] with regionCode X
                // and countryCode Y. Each name appears once because queryParameterNames holds no
                // duplicates.
                val filtersQueryString = ArrayList<String>()

                var countryCode: String? = null
                var regionCode: String? = null
                var type: String? = null
                var languageIsoCode: String? = null
                var categoryCode: String? = null

                var param: String?
                for (key in normalizedDeepLinkUri.queryParameterNames) {
                    when (key) {
                        "country" -> {
                            filtersQueryString.add("countrycode")
                            countryCode = normalizedDeepLinkUri.getQueryParameter(key)
                        }

                        "region" -> {
                            filtersQueryString.add("region")
                            regionCode = normalizedDeepLinkUri.getQueryParameter(key)
                        }
                        "type" -> {
                            filtersQueryString.add("publication_type")
                            type = normalizedDeepLinkUri.getQueryParameter(key)
                        }
                        "language" -> {
                            filtersQueryString.add("language_iso_code")
                            languageIsoCode = normalizedDeepLinkUri.getQueryParameter(key)
                        }
                        "category" -> {
                            filtersQueryString.add("category")
                            categoryCode = normalizedDeepLinkUri.getQueryParameter(key)
                        }
                    }
                }

                // reloadCatalog is read separately because it is not a filter, and it is true only
                // for "1".
                param = normalizedDeepLinkUri.getQueryParameter("reloadCatalog")
                val reload = "1" == param

                item = DeepLinkItem.PublicationsCatalog(
                    countryCode,
                    regionCode,
                    type,
                    languageIsoCode,
                    categoryCode,
                    reload,
                    filtersQueryString
                )
            } else if (mode.startsWith("books", true)) {
                // pathSegments counts only non-empty segments, so /books gives one segment and
                // /books/123 gives two. Any query sends the link to the filtered list instead of
                // the plain list or book details.
                if (normalizedDeepLinkUri.pathSegments.size == 1
                    && normalizedDeepLinkUri.queryParameterNames.isEmpty()
                ) {
                    item = DeepLinkItem.BooksList
                } else if (normalizedDeepLinkUri.pathSegments.size == 2
                    && normalizedDeepLinkUri.queryParameterNames.isEmpty()
                ) {
                    // The second segment is the book key, so /books/123 opens the details of book
                    // key 123.
                    val bookKey = normalizedDeepLinkUri.pathSegments[1]
                    item = DeepLinkItem.BookDetails(bookKey)
                } else {
                    val authorQueryStr = normalizedDeepLinkUri.getQueryParameter("author")
                    // Numeric ids go through toIntOrNull, so a value that is not a number, such as
                    // author=abc, is treated as absent, just like a missing one.
                    val authorId = authorQueryStr?.toIntOrNull()

                    // An unknown or missing section gives ALL, and the title lookup below maps ALL
                    // to the general books string.
                    val type = when (normalizedDeepLinkUri.getQueryParameter("section")) {
                        "recently-released" ->
                            BooksFilterType.NEWS_RELEASES

                        "featured" ->
                            BooksFilterType.FEATURED

                        "recently-added" ->
                            BooksFilterType.JUST_ADDED

                        else ->
                            BooksFilterType.ALL
                    }

                    val booksFilterType = resourcesManager.getString(
                        when (type) {
                            BooksFilterType.FEATURED ->
                                R.string.featured

                            BooksFilterType.NEWS_RELEASES ->
                                R.string.new_releases

                            BooksFilterType.JUST_ADDED ->
                                R.string.just_added

                            else -> R.string.books
                        }
                    )

                    val categoryIdQueryStr = normalizedDeepLinkUri.getQueryParameter("category")
                    val categoryId = categoryIdQueryStr?.toIntOrNull()

                    val seriesIdQueryStr = normalizedDeepLinkUri.getQueryParameter("series")
                    val seriesId = seriesIdQueryStr?.toIntOrNull()

                    // An author filter also sets the country code to the fixed value "A01".
                    // Without an author, no country is set.
                    val countryCode = if (authorId != null)
                        "A01"
                    else
                        null

                    val publisherIdQueryStr = normalizedDeepLinkUri.getQueryParameter("publisher")
                    val publisherId = publisherIdQueryStr?.toIntOrNull()

                    // Filtered book links become a publications list that carries a books filter
                    // and its localized title.
                    item = DeepLinkItem.PublicationsList(
                        newspaperFilter = CatalogFilters.createBooksFilter(
                            booksFilterType,
                            BooksFilter(
                                type,
                                categoryId,
                                countryCode,
                                authorId,
                                seriesId,
                                publisherId
                            )
                        )
                    )
                }
            } else if ("search".equals(mode, ignoreCase = true)) {
                // A missing term becomes an empty search rather than no item.
                item = DeepLinkItem.Search(normalizedDeepLinkUri.getQueryParameter("term") ?: "")
            } else if ("find-hotspot".equals(mode, ignoreCase = true)
                || "findhotspot".equals(mode, ignoreCase = true)
            ) {
                // Both spellings, with and without the dash, open the hotspot finder.
                item = DeepLinkItem.FindHotspot
            } else {
                item = null
            }

            // These modes are checked only when no earlier rule matched. privateMode is the same
            // normalized path as mode, but it stays null when the path is null.
            if (item == null && isUks) {
                val privateMode = normalizePath(normalizedDeepLinkUri)
                val mapSearchPageHidden = appConfiguration.hotspots.mapSearchPageHidden

                // The map link produces an item only when mapSearchPageHidden is true; otherwise
                // it matches nothing here.
                if ("hotspot_map".equals(privateMode, ignoreCase = true) && mapSearchPageHidden) {
                    item = DeepLinkItem.HotSpotMap(
                        normalizedDeepLinkUri.getQueryParameter("search"),
                        normalizedDeepLinkUri.getQueryParameter("northEastLat"),
                        normalizedDeepLinkUri.getQueryParameter("northEastLng"),
                        normalizedDeepLinkUri.getQueryParameter("southWestLat"),
                        normalizedDeepLinkUri.getQueryParameter("southWestLng")
                    )
                } else if ("channel".equals(privateMode, ignoreCase = true)) {
                    item = DeepLinkItem.Newsfeed(
                        2,
                        "Bookmarks",
                        null,
                        normalizedDeepLinkUri.getQueryParameter("bookmarkId")
                    )
                } else if ("sign-in".equals(privateMode, ignoreCase = true)) {
                    item = DeepLinkItem.Authorization(
                        normalizedDeepLinkUri.getQueryParameter("user-name"),
                        normalizedDeepLinkUri.getQueryParameter("password"),
                        normalizedDeepLinkUri.getQueryParameter("server"),
                        normalizedDeepLinkUri.getQueryParameter("provider")
                    )
                } else if ("shared".equals(privateMode, ignoreCase = true)) {
                    // The shared link yields no item. Instead it switches the configuration into
                    // shared mode: accounts off, shared session on, and the toolbar, bottom bar
                    // and menu hidden. These changes persist in AppConfig beyond this call.
                    appConfiguration.deepLinking.sharedMode = true
                    appConfiguration.session.accountsEnabled = false
                    appConfiguration.session.sharedSession = true

                    val appDesign = appConfiguration.appDesign
                    appDesign.sharedLayout = true
                    appDesign.showToolbar = false
                    appDesign.showBottomBar = false
                    appDesign.showMenu = false

                    item = null
                } else if ("issue_gift".equals(privateMode, ignoreCase = true)) {
                    item = DeepLinkItem.Gift(
                        normalizedDeepLinkUri.getQueryParameter("cid"),
                        normalizedDeepLinkUri.getQueryParameter("bookmarkId"),
                        normalizedDeepLinkUri.getQueryParameter("campaignId")
                    )
                } else if ("news_feed" == privateMode) {
                    item = DeepLinkItem.Newsfeed(
                        5,
                        null,
                        normalizedDeepLinkUri.getQueryParameter("articleId"),
                        null
                    )
                } else if ("open-web-page".equals(privateMode, ignoreCase = true)) {
                    item = DeepLinkItem.WebPage(normalizedDeepLinkUri.getQueryParameter("url"))
                } else if ("campaign".equals(privateMode, ignoreCase = true)) {
                    item = DeepLinkItem.CampaignLanding(normalizedDeepLinkUri.getQueryParameter("id"))
                } else if ("premiumtrial-details".equals(privateMode, ignoreCase = true)
                    || "premiumtrial-try".equals(privateMode, ignoreCase = true)
                ) {
                    item = DeepLinkItem.StartTrial(privateMode)
                } else if ("iap-purchase".equals(privateMode, ignoreCase = true)
                    && w_2.n(normalizedDeepLinkUri.getQueryParameter("product-id"))
                ) {
                    item = DeepLinkItem.IapPurchase(normalizedDeepLinkUri.getQueryParameter("product-id"))
                } else {
                    item = null
                }
            }

            // Purchase links are the last rule, tried only when nothing else matched and purchase
            // links are enabled. They also need cidS3 enabled and the host "purchase". cid falls
            // back to maincid, and the order parameter serves as the download-or-open flag.
            if (item == null && appConfiguration.deepLinking.purchaseLinksEnabled) {
                val cidS3Enable = appConfiguration.cidS3.enabled

                if (cidS3Enable && "purchase" == normalizedDeepLinkUri.host) {
                    val cid = normalizedDeepLinkUri.getQueryParameter("cid")

                    item = createItemFromParams(
                        cid ?: normalizedDeepLinkUri.getQueryParameter("maincid"),
                        normalizedDeepLinkUri.getQueryParameter("date") ?: "",
                        normalizedDeepLinkUri.getQueryParameter("order"),
                        normalizedDeepLinkUri.getQueryParameter("reloadCatalog")
                    )
                } else {
                    item = null
                }
            }

            // The language parameter applies whatever item was chosen. An empty value clears the
            // override. Otherwise the value is split at the first dash, so de-CH gives
            // Locale("de", "CH"), while a value with no dash, or one that starts with a dash,
            // becomes a language-only Locale.
            val language = normalizedDeepLinkUri.getQueryParameter("language")

            if (language != null) {
                if (TextUtils.isEmpty(language)) {
                    appConfiguration.overrideLocale = null
                } else {
                    val i = language.indexOf("-")
                    appConfiguration.overrideLocale = if (i > 0) {
                        Locale(language.substring(0, i), language.substring(i + 1))
                    } else {
                        Locale(language)
                    }
                }

                // A non-null override becomes the process default locale, and a configuration
                // context is created with it. Clearing the override leaves the current default
                // unchanged.
                appConfiguration.overrideLocale?.let {
                    Locale.setDefault(it)
                    val c = Configuration()
                    c.setLocale(appConfiguration.overrideLocale)
                    appConfiguration.context.createConfigurationContext(c)
                }
            }

            // An empty exit_button value leaves the current setting alone.
            normalizedDeepLinkUri.getQueryParameter("exit_button")?.let {
                if (!TextUtils.isEmpty(it)) {
                    appConfiguration.session.exitButton = it
                }
            }

            // The wakelock parameter can only turn keepScreenOn on; no value turns it off here.
            if ("on" == normalizedDeepLinkUri.getQueryParameter("wakelock")) {
                appConfiguration.session.keepScreenOn = true
            }

            ValueHolder(item)
        }.flatMap { holder ->
            val linkItem = holder.value
            // The access call gets the item's radiantAccessToken, and its result is discarded.
            // HotspotAccessAction runs only after that call succeeds and the delay ends, so an
            // error in the call skips both the delay and the action.
            if (linkItem is DeepLinkItem.HotSpot) {
                // Applies the hotspot access, waits a second and passes the item on even if that failed
                Single.fromCallable(XmlCallable(GiftAllocationApi.GiftAllocation(), linkItem.radiantAccessToken))
                    .observeOn(Schedulers.io())
                    .ignoreElement()
                    .delay(1L, TimeUnit.SECONDS, Schedulers.computation())
                    .andThen(Completable.fromAction(HotspotAccessAction()))
                    .onErrorComplete()
                    .toSingleDefault(holder)
            } else {
                // Every other item, including a holder of null, passes through unchanged.
                Single.just(holder)
            }
        }
         .subscribeOn(Schedulers.io())
    }

}
