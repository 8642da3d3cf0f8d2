/*
 * Builds an object whose fixed type number chooses the role it plays. For type 0 it acts as a
 * value object with class-wide equality and a fixed toString. The zza supplier reads one value per
 * type, and every type outside 16 to 19 falls to the last branch. apply hands each value to
 * FeedJsonUtils together with this object and its type. The companion object gathers static
 * helpers that hold no state of their own; the largest, parseBlock, turns one JSON feed block into
 * a feed item, reading app-wide singletons and adding fields to the JSON it is given.
 */
package com.google.firebase.firestore

import app.core.NetworkUtils as ServiceProvider
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.c_2
import androidx.compose.ui.node.o_2
import androidx.datastore.preferences.protobuf.i_2
import app.AppComponent
import builders.SetBuilder
import channels.Failure
import com.google.android.gms.internal.measurement.hc_2
import com.google.android.gms.internal.measurement.ic_2
import com.google.android.gms.internal.measurement.nc_2
import com.google.android.gms.internal.measurement.pb_2
import com.google.android.gms.internal.measurement.pc_2
import com.google.android.gms.internal.measurement.yd_2
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.evsanor.dravino.android.core.RouterFragment
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.core.net.exception.IssueBuyingRequiredException
import com.evsanor.dravino.android.reading.nativeflow.model.Collection
import com.evsanor.dravino.android.reading.nativeflow.model.HomeFeedSection
import config.ConfigSupplier
import coroutines.AsyncCoroutine
import database.CollectionDatabase
import kotlin.addSuppressed
import app.feed.items.ArticleFeedItem
import app.feed.items.CatalogItem
import app.feed.items.DownloadItem
import app.feed.items.FeedItem
import app.feed.items.TokenFeedItem as GiftCampaignFeedItem
import app.feed.items.JsonFeedItem
import feed.PagesFeedItem
import foundation.PaddingValuesImpl
import functions.BlockFunction
import androidx.compose.ui.geometry.Rect as Bounds
import app.homefeed2.ArticleCollectionCache
import app.homefeed2.ArticleLanguageHandler
import app.homefeed2.SimpleFeedSection
import app.bitmap.SizeSteps
import app.factory.CommonUtils
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import java.io.Closeable
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Locale
import json.JsonUtils
import androidx.compose.ui.layout.LayoutCoordinates as Coordinates
import logging.Logger
import app.measurement.ConfigFlags as FlagRegistry
import app.measurement.Supplier as FlagSupplier
import app.layout4.Issue
import app.article4.ArticleParser
import app.feed.FeedViewHolderFactory as DeviceInfo
import app.request.ArticleVoteRequest
import results.ResultKt
import app.core.FragmentCallbackW
import app.core.NetworkUtils as ShareIntentHelper
import androidx.compose.runtime.Composer
import selection.Selection
import app.social.ArticleItem
import app.social.Comment
import app.social.GiftCampaign
import social.SharedPage
import social.SharedPages
import androidx.compose.ui.unit.Dp
import unnamed.StringUtils

/**
 * The type is fixed at construction and read by every override below. Values with no branch of
 * their own get the default behaviour of Any, or the last branch of zza.
 */
class i0_2(@JvmField val type: Int) : j0_2, ConfigSupplier, FlagSupplier, io.reactivex.functions.Function<Any, Any> {

    /** As a mapper (type 5, the feeds' block parser): a JSON array of feed blocks to its feed items, as [FeedJsonUtils] reads them. */
    override fun apply(value: Any): Any = FeedJsonUtils(this, type).apply(value)

    /**
     * Types other than 0 keep the identity equality of Any, so two separate instances of the same
     * non-zero type are never equal.
     */
    override fun equals(other: Any?): Boolean {
        return when (type) {
            // For type 0 every instance of this class is equal to any other, matching the empty
            // "{}" in toString; hashCode below gives them one hash to match.
            0 -> this === other || (other != null && i0_2::class.java == other.javaClass)
            else -> super.equals(other)
        }
    }

    override fun hashCode(): Int {
        return when (type) {
            // Type 0 instances share one class-based hash, so instances that are equal by the
            // rule above also hash alike.
            0 -> i0_2::class.java.hashCode()
            else -> super.hashCode()
        }
    }

    /**
     * Only type 0 has a fixed text; every other type prints the default class name and hash of
     * Any.
     */
    override fun toString(): String {
        return when (type) {
            0 -> "MemoryEagerGcSettings{}"
            else -> super.toString()
        }
    }

    /**
     * Each branch except type 17 first reads FlagRegistry.flags and discards it, then returns one
     * value from a holder object. Types 0 and 5 and any number with no branch take the else
     * branch, which converts its value to Int.
     */
    override fun zza(): Any? {
        return when (type) {
            16 -> {
                FlagRegistry.flags
                yd_2.c.get().zzg()
            }
            17 -> {
                (nc_2.c.b.b as pc_2).zza()
            }
            18 -> {
                FlagRegistry.flags
                pb_2.c.get().zzE()
            }
            19 -> {
                FlagRegistry.flags
                (hc_2.c.b.b as ic_2).zza()
            }
            else -> {
                FlagRegistry.flags
                pb_2.c.get().zzK().toInt()
            }
        }
    }

    companion object {
        @JvmStatic
        fun throwNotNullArgument(i: Int) {
            val args = arrayOfNulls<Any>(3)
            when (i) {
                1, 4 -> {
                    args[0] = "b"
                }
                2, 7 -> {
                    args[0] = "typeCheckingProcedure"
                }
                5, 10 -> {
                    args[0] = "subtype"
                }
                6, 11 -> {
                    args[0] = "supertype"
                }
                8 -> {
                    args[0] = "type"
                }
                9 -> {
                    args[0] = "typeProjection"
                }
                else -> {
                    args[0] = "a"
                }
            }
            args[1] =
                "kotlin/reflect/jvm/internal/impl/types/checker/TypeCheckerProcedureCallbacksImpl"
            when (i) {
                3, 4 -> {
                    args[2] = "assertEqualTypeConstructors"
                }
                5, 6, 7 -> {
                    args[2] = "assertSubtype"
                }
                8, 9 -> {
                    args[2] = "capture"
                }
                10, 11 -> {
                    args[2] = "noCorrespondingSupertype"
                }
                else -> {
                    args[2] = "assertEqualTypes"
                }
            }
            throw IllegalArgumentException(
                String.format(
                    "Argument for @NotNull parameter '%s' of %s.%s must not be null",
                    *args
                )
            )
        }

        @JvmStatic
        fun getLayoutBounds(lookaheadDelegate: c_2): Bounds {
            val coordinates = lookaheadDelegate.I()
            return if (coordinates != null) {
                (coordinates as o_2).B(lookaheadDelegate, true)
            } else {
                // the size is packed as width in the high and height in the low 32 bits
                val packedValue = lookaheadDelegate.d_4
                // For a packed value of 0x00000064000000C8, the high half gives a width of 100 and
                // the low half, masked by 0xFFFFFFFF, gives a height of 200.
                Bounds(
                    0.0f,
                    0.0f,
                    (packedValue shr 32).toInt().toFloat(),
                    (packedValue and 4294967295L).toInt().toFloat()
                )
            }
        }

        @JvmStatic
        fun normalizeCount(builder: SetBuilder): SetBuilder {
            val backing = builder.backing
            backing.build()
            return if (backing.length <= 0) SetBuilder.EMPTY else builder
        }

        @JvmStatic
        fun closeWithSuppressed(closeable: Closeable?, cause: Throwable?) {
            try {
                if (closeable != null) {
                    if (cause == null) {
                        closeable.close()
                    } else {
                        try {
                            closeable.close()
                        } catch (closeError: Throwable) {
                            cause.addSuppressed(closeError)
                        }
                    }
                }
            } catch (error: Throwable) {
                // Rethrows the very same throwable; the outer catch only routes it through a
                // function declared to return Nothing.
                rethrow(error)
            }
        }

        @Throws(Throwable::class)
        private fun rethrow(th: Throwable): Nothing = throw th

        @JvmStatic
        fun exceptionFromStatus(data: JsonElement): Exception {
            val objectValue = data.asJsonObject
            return if (objectValue.get("StatusText") != null) {
                val statusText = objectValue.get("StatusText").asString
                (if (statusText != null) {
                    // The hash comparison narrows to one candidate, and the string comparison
                    // after it confirms the match. A different text that happens to share the hash
                    // therefore yields null and falls to the RuntimeException.
                    val hashCode = statusText.hashCode()
                    if (hashCode == -320950276) {
                        if (statusText != "SubscriptionRequired") {
                            null
                        } else {
                            IssueBuyingRequiredException()
                        }
                    } else if (hashCode == 939508852) {
                        if (statusText != "IssueBuyingRequired") {
                            null
                        } else {
                            IssueBuyingRequiredException()
                        }
                    } else if (hashCode != 1639859526 || statusText != "SubscriptionNotValid") {
                        null
                    } else {
                        IssueBuyingRequiredException()
                    }
                } else {
                    null
                }) ?: RuntimeException(statusText)
            } else {
                RuntimeException(data.toString())
            }
        }

        @JvmStatic
        fun parseBlock(blockJson: JsonObject, isContent: Boolean): FeedItem? {
            var article: ArticleItem? = null
            // A lowercase "type" key wins over "Type"; a block with neither is treated as an
            // article (type 1).
            val type = if (blockJson.has("type")) {
                blockJson.get("type").asInt
            } else {
                if (blockJson.has("Type")) blockJson.get("Type").asInt else 1
            }
            when (type) {
                1 -> {
                    // article blocks are parsed below
                }
                16 -> {
                    val catalogItem = CatalogItem()
                    val list = ArrayList<Publication>()
                    catalogItem.subItems = list
                    catalogItem.itemId = blockJson.get("id").asLong
                    catalogItem.title = JsonUtils.getString(blockJson, "token", "")
                    val data = JsonUtils.getJsonObject("data", blockJson)
                    // Any adBlockType other than 1 throws, and that includes a missing value read
                    // with the default 0.
                    if (JsonUtils.getInt(data, "adBlockType", 0) != 1) {
                        throw RuntimeException("Not supported adblock block")
                    }
                    val issue = JsonUtils.getString(data, "issue", "")
                    // The check above already throws on an empty issue, so cid below is always the
                    // first four characters, for example "ABCD" from "ABCDxyz".
                    if (TextUtils.isEmpty(issue)) {
                        throw RuntimeException("Invalid adblock data")
                    }
                    val cid =
                        if (!TextUtils.isEmpty(issue)) issue.substring(0, 4) else null
                    // A publication is built only when the issue parses as a date and a current
                    // service exists. Otherwise catalogEntry stays null and the block throws
                    // further down.
                    val issueDate = Issue.parseDate(issue)
                    val currentService = if (issueDate != null) ServiceProvider.currentService() else null
                    val publication = if (issueDate != null && currentService != null) {
                        Publication().apply {
                            this.cid = cid
                            this.itemId = currentService.id
                            this.latestIssueDate = issueDate
                        }
                    } else {
                        null
                    }
                    catalogItem.catalogEntry = publication
                    if (publication != null) {
                        list.add(publication)
                        // Back issues are read in the same way, but their service comes from the
                        // service manager. Entries whose date fails to parse are skipped. Any
                        // exception is logged and stops the remaining entries, yet the catalog
                        // item is still returned with the publications added so far.
                        if (data!!.has("backIssues")) {
                            try {
                                val backIssues = data.getAsJsonArray("backIssues")
                                if (backIssues != null && !backIssues.isJsonNull) {
                                    for (index in 0 until backIssues.size()) {
                                        val backIssue = backIssues[index].asString
                                        val backIssueCid = if (!TextUtils.isEmpty(backIssue)) {
                                            backIssue.substring(0, 4)
                                        } else {
                                            null
                                        }
                                        val backIssueDate = Issue.parseDate(backIssue)
                                        val backIssueService =
                                            if (backIssueDate != null) AppComponent.getInstance().serviceManager.current() else null
                                        val backIssuePublication =
                                            if (backIssueDate != null && backIssueService != null) {
                                                Publication().apply {
                                                    this.cid = backIssueCid
                                                    this.itemId = backIssueService.id
                                                    this.latestIssueDate = backIssueDate
                                                }
                                            } else {
                                                null
                                            }
                                        if (backIssuePublication != null) {
                                            catalogItem.subItems.add(backIssuePublication)
                                        }
                                    }
                                }
                            } catch (error: Throwable) {
                                Logger.logError(error)
                            }
                        }
                        return catalogItem
                    } else {
                        throw RuntimeException("Invalid adblock data")
                    }
                }
                22 -> {
                    // The lowercase pair "data" and "token" is tried before "Data" and "Token".
                    // The token is kept only when it is a JSON primitive, otherwise it stays null.
                    var giftJson: JsonObject? = null
                    var token: String? = null
                    if (blockJson.has("data")) {
                        giftJson = blockJson.get("data").asJsonObject
                        token = blockJson.get("token")?.takeIf { it.isJsonPrimitive }?.asString
                    } else if (blockJson.has("Data")) {
                        giftJson = blockJson.get("Data").asJsonObject
                        token = blockJson.get("Token")?.takeIf { it.isJsonPrimitive }?.asString
                    }
                    JsonUtils.normalize(giftJson)
                    val giftCampaign = GiftCampaign(giftJson)
                    return GiftCampaignFeedItem(giftCampaign, token)
                }
                else -> {
                    // ShareIntentHelper and ServiceProvider are both NetworkUtils imported under
                    // two names. Type 18 becomes shared pages only while isConnected returns true.
                    if (type == 18 && ShareIntentHelper.isConnected()) {
                        JsonUtils.normalize(blockJson)
                        val token = blockJson.get("token")?.takeIf { it.isJsonPrimitive }?.asString
                        // Every later key is the lowercase form of a capitalized name taken in the
                        // default locale. When the data object is missing, the raw block is
                        // wrapped as a JsonFeedItem instead.
                        val data = JsonUtils.getJsonObject("Data".lowercase(Locale.getDefault()), blockJson)
                            ?: return JsonFeedItem(blockJson)
                        // The id defaults to an empty string, and bookmarkId falls back to that id
                        // when the data has none.
                        val id = JsonUtils.getString(blockJson, "Id".lowercase(Locale.getDefault()), "")
                        val pagesItem = PagesFeedItem()
                        SimpleDateFormat("yyyyMMdd", Locale.US)
                        pagesItem.token = token
                        val pageSet = SharedPages()
                        pageSet.bookmarkId =
                            JsonUtils.getString(data, "BookmarkId".lowercase(Locale.getDefault()), id)
                        pageSet.id = id
                        val pagesJson =
                            JsonUtils.getElement("Pages".lowercase(Locale.getDefault()), data).asJsonArray
                        val size = pagesJson.size()
                        // An empty pages array leaves pages, pageNumbers, maxHeight and cid
                        // untouched. pageNumbers is a LinkedHashSet, so a repeated page number
                        // appears once, in first-seen order, while pages keeps every entry.
                        if (size > 0) {
                            pageSet.pages = ArrayList(size)
                            pageSet.pageNumbers = LinkedHashSet(size)
                            for (index in 0 until size) {
                                val pageJson = pagesJson[index].asJsonObject
                                val page = SharedPage(0)
                                page.pageNumber = 1
                                page.width =
                                    JsonUtils.getInt(pageJson, "PageWidth".lowercase(Locale.getDefault()), 0)
                                page.height =
                                    JsonUtils.getInt(pageJson, "PageHeight".lowercase(Locale.getDefault()), 0)
                                page.pageNumber =
                                    JsonUtils.getInt(pageJson, "PageNumber".lowercase(Locale.getDefault()), 0)
                                page.cid =
                                    JsonUtils.getString(pageJson, "CID".lowercase(Locale.getDefault()), "")
                                page.publicationName = JsonUtils.getString(
                                    pageJson,
                                    "PublicationName".lowercase(Locale.getDefault()),
                                    ""
                                )
                                try {
                                    // The issue date is parsed once and formatted twice. A parse
                                    // failure is logged and leaves both date fields unset, and the
                                    // page is still added.
                                    val date = SharedPage.ISSUE_DATE_PARSER.parse(
                                        JsonUtils.getString(
                                            pageJson,
                                            "IssueDate".lowercase(Locale.getDefault()),
                                            ""
                                        )
                                    )
                                    page.issueDate = SharedPage.ISSUE_DATE_FORMAT.format(date)
                                    page.issueDateDisplay = SharedPage.DISPLAY_DATE_FORMAT.format(date)
                                } catch (e: Exception) {
                                    Logger.logError(e)
                                }
                                page.issueVersion =
                                    JsonUtils.getInt(pageJson, "IssueVersion".lowercase(Locale.getDefault()), 0)
                                page.ticket =
                                    JsonUtils.getString(pageJson, "Ticket".lowercase(Locale.getDefault()), "")
                                var baseWidth = 480
                                // Pages other than page 1 snap the fixed 480 base rather than
                                // their own width, so every later page in the set gets the same
                                // scaledWidth.
                                val scaledWidth =
                                    SizeSteps.snapLarge(if (page.pageNumber != 1) 480 else page.width)
                                page.scaledWidth = scaledWidth
                                val width = page.width
                                // Scaled height equals height times scaled width over width; pages
                                // other than page 1 are first brought to the 480 wide base below, so
                                // their ratio is taken over that base. For example a 960 wide, 1200
                                // high page 2 gets scaled height 600.
                                val ratio = scaledWidth * 1.0f / (if (page.pageNumber != 1) baseWidth else width)
                                val pageNumber = page.pageNumber
                                var height = page.height
                                if (pageNumber != 1) {
                                    if (pageNumber == 1) {
                                        baseWidth = width
                                    }
                                    // This brings a later page's height to the 480 base by keeping
                                    // its height to width ratio. Page 1 keeps its raw height, so
                                    // for a page 1 of width 800 and height 1000 the scaled height
                                    // is 1000 times snapLarge(800) over 800.
                                    height = (baseWidth * 1.0f / width * height).toInt()
                                }
                                page.scaledHeight = (ratio * height).toInt()
                                pageSet.pages.add(page)
                                pageSet.pageNumbers.add(page.pageNumber)
                            }
                            pageSet.maxHeight = 0
                            for (page in pageSet.pages) {
                                // The comparison and the stored value both use the scaled height,
                                // so maxHeight holds the largest scaled height.
                                if (page.scaledHeight > pageSet.maxHeight) {
                                    pageSet.maxHeight = page.scaledHeight
                                }
                            }
                            // The set takes the cid of its first page.
                            pageSet.cid = pageSet.pages[0].cid
                        }
                        // The owner object and its nickname, photo URL and account number are read
                        // only after the pages and are stored on the set.
                        val owner =
                            JsonUtils.getElement("Owner".lowercase(Locale.getDefault()), data).asJsonObject
                        pageSet.ownerNickname =
                            JsonUtils.getElement("Nickname".lowercase(Locale.getDefault()), owner).asString
                        pageSet.ownerPhotoUrl =
                            JsonUtils.getElement("PhotoUrl".lowercase(Locale.getDefault()), owner).asString
                        pageSet.ownerAccountNumber =
                            JsonUtils.getElement("EnAccountNumber".lowercase(Locale.getDefault()), owner).asString
                        pagesItem.pageSet = pageSet
                        return pagesItem
                    }
                    // type 18 without a connection is handled like type 26
                    if ((type == 18 || type == 26) && AppComponent.getInstance().userSettings.isOnboardingExperimentEnabled) {
                        return DownloadItem().apply {
                            status = DownloadItem.DownloadStatus.NotCompleted
                            title = JsonUtils.getString(blockJson, "token", "")
                            val onboardingStatus = JsonUtils.getInt(blockJson, "data.onboardingStatus", 0)
                            status =
                                DownloadItem.DownloadStatus.values()[if (onboardingStatus < 0 || onboardingStatus > 2) 0 else onboardingStatus]
                        }
                    }
                    // Unsupported types throw with the whole block in the message, so callers must
                    // catch this.
                    throw RuntimeException("Not supported block: $blockJson")
                }
            }
            // The article path reads the token only when it is a primitive, the optional section,
            // and the enriches element, which is attached to the parsed article as is.
            val token = blockJson.get("token")?.takeIf { it.isJsonPrimitive }?.asString
            val asJsonObject = blockJson.getAsJsonObject("section")
            val jsonElement = blockJson.get("enriches")
            val homeFeedSection =
                if (asJsonObject == null || !asJsonObject.isJsonObject) null else HomeFeedSection(
                    asJsonObject,
                )
            // The source for the article is data, then Data, then the block itself when it has
            // Blocks or is content, else null. A non-content block with none of these fails at the
            // !! below.
            val dataJson = if (blockJson.has("data")) {
                blockJson.get("data").asJsonObject
            } else {
                if (blockJson.has("Data")) {
                    blockJson.get("Data").asJsonObject
                } else if (blockJson.has("Blocks") || isContent) {
                    blockJson
                } else {
                    null
                }
            }
            // For content blocks, missing fields are filled in from alternate names directly in
            // the caller's JSON. For example, commentsCount 4 becomes comments {"count": 4}, and a
            // publication is copied into the issue as newspaper, replacing any existing one.
            if (isContent) {
                if (!blockJson.has("issue")) return null
                val issueJson = blockJson.get("issue").asJsonObject
                if (blockJson.has("publication")) {
                    issueJson.add("newspaper", blockJson.get("publication"))
                }
                if (!issueJson.has("newspaper") || issueJson.get("newspaper").isJsonNull) {
                    return null
                }
                if (!blockJson.has("comments") && blockJson.has("commentsCount")) {
                    blockJson.asJsonObject.add(
                        "comments",
                        JsonObject().also { it.add("count", blockJson.get("commentsCount")) })
                }
                if (!blockJson.has("similars") && blockJson.has("similarArticlesCount")) {
                    blockJson.asJsonObject.add(
                        "similars",
                        JsonObject().also {
                            it.add(
                                "count",
                                blockJson.get("similarArticlesCount")
                            )
                        })
                }
                if (!blockJson.has("title") || blockJson.get("title").isJsonNull) {
                    return null
                }
                if (!blockJson.has("classification") && blockJson.has("tags")) {
                    blockJson.asJsonObject.add(
                        "classification",
                        JsonObject().also { it.add("tags", blockJson.get("tags")) })
                }
            }
            // Without contextMeta, the preview comes from SocialInfo, or else socialInfo, in the
            // data. A parse error is logged and leaves the preview null.
            if (!blockJson.has("contextMeta") || blockJson.get("contextMeta").isJsonNull) {
                if (dataJson != null && dataJson.has("SocialInfo") && !dataJson.get("SocialInfo").isJsonNull) {
                    try {
                        article = ArticleItem(dataJson.get("SocialInfo"))
                    } catch (e: Exception) {
                        Logger.channel.apply { log("SocialInfo Parse"); error(e) }
                    }
                } else if (dataJson != null && dataJson.has("socialInfo") && !dataJson.get("socialInfo").isJsonNull) {
                    try {
                        article = ArticleItem(dataJson.get("socialInfo"))
                    } catch (e: Exception) {
                        Logger.channel.apply { log("SocialInfo Parse"); error(e) }
                    }
                }
            } else {
                val contextMeta = blockJson.get("contextMeta")
                val title = homeFeedSection?.title
                val contextMetaJson = contextMeta.asJsonObject
                val comments = contextMetaJson.get("comments")
                val vote = contextMetaJson.get("vote")
                // The first comment counts as the user's own post when its author's profileId
                // equals the section title; a missing profile or title makes it otherUserPost.
                // With no comments, a nonzero vote gives an item with only hasVotes, while a zero
                // or missing vote gives no preview.
                if (comments != null && !comments.isJsonNull && comments.asJsonArray.size() > 0) {
                    val articleItem = ArticleItem()
                    val comment = Comment(comments.asJsonArray[0].asJsonObject)
                    val userProfile = comment.userProfile
                    val accountNumber = if (userProfile != null) userProfile.profileId else ""
                    if (accountNumber.equals(title)) {
                        articleItem.userPost = comment
                    } else {
                        articleItem.otherUserPost = comment
                    }
                    article = articleItem
                } else if (vote == null || vote.asInt == 0) {
                    article = null
                } else {
                    val articleItem = ArticleItem()
                    articleItem.hasVotes = true
                    article = articleItem
                }
            }
            // The article is parsed from the chosen data, and content blocks also keep the raw
            // text of the data.
            val parseArticle = ArticleParser.parseArticle(dataJson!!)
            parseArticle.jsonPayload = jsonElement
            if (isContent) {
                parseArticle.plainTextCache = dataJson!!.get("text").asString
            }
            // Offline, a stored vote is looked up by the article's display name, and the cursor is
            // closed on every path. paddingLeft is treated as the earlier vote and is first taken
            // back out of its counter. For example, with paddingLeft 1, paddingTop 10 and
            // paddingRight 3, a stored vote of 1 leaves 10 and 3, and a stored vote of -1 gives 9
            // and 4.
            if (!ShareIntentHelper.isConnected()) {
                val currentService = ServiceProvider.currentService()
                val displayName = parseArticle.getDisplayName()
                val query = CollectionDatabase.query(
                    currentService,
                    ArticleVoteRequest(
                        displayName,
                        0,
                    )
                )
                if (query != null && query.moveToFirst()) {
                    val articleVoteRequest = try {
                        ArticleVoteRequest(query)
                    } finally {
                        query.close()
                    }
                    var paddingTop = parseArticle.paddingTop
                    var paddingRight = parseArticle.paddingRight
                    when (parseArticle.paddingLeft) {
                        1 -> {
                            paddingTop -= 1
                        }
                        -1 -> {
                            paddingRight -= 1
                        }
                    }
                    if (articleVoteRequest.payload.get("vote").asInt == 1) {
                        paddingTop += 1
                    } else {
                        paddingRight += 1
                    }
                    parseArticle.setPadding(
                        articleVoteRequest.payload.get("vote").asInt,
                        paddingTop,
                        paddingRight
                    )
                } else {
                    query?.close()
                }
            }
            val socialInfo = article
            // The result is always kind 1. The block token is stored as text and the social item
            // as preview, and either may be null.
            return ArticleFeedItem().apply {
                this.kind = 1
                this.article = parseArticle
                this.section = homeFeedSection
                this.text = token
                this.preview = socialInfo
            }
        }

        @JvmStatic
        fun createReadLaterSection(): ArticleCollectionCache<*> {
            val currentService = ServiceProvider.currentService()
            val userService = ServiceProvider.currentService()
            val userInfo = userService?.userInfo
            val userId = userInfo?.userProfileId
            val appContext = AppComponent.getInstance().context
            val articleLanguageHandler =
                ArticleLanguageHandler(appContext)
            articleLanguageHandler.clearOnApply = true
            val collection = Collection()
            collection.collectionId = "readlater"
            collection.name = "Read later"
            collection.type = 1
            return ArticleCollectionCache<SimpleFeedSection>(
                SimpleFeedSection(
                    currentService,
                    userId,
                    collection,
                    true,
                    true
                ),
                StringUtils.concat(
                    "collection_",
                    userId
                )
            ).apply { articleObservers.add(articleLanguageHandler) }
        }

        @JvmStatic
        fun rememberPadding(composer: Composer): PaddingValuesImpl {
            composer.startReplaceableGroup(380403812)
            val keys = arrayOfNulls<Any>(4)
            keys[0] = Dp(6.0f)
            keys[1] = Dp(12.0f)
            keys[2] = Dp(8.0f)
            keys[3] = Dp(8.0f)
            composer.startReplaceableGroup(-568225417)
            var changed = false
            for (index in 0..3) {
                // Every key is passed to changed even after one reports a change, so the composer
                // records all four each pass.
                changed = changed or composer.changed(keys[index])
            }
            var rememberedValue = composer.rememberedValue()
            if (changed || rememberedValue === Composer.Companion.Empty) {
                rememberedValue =
                    PaddingValuesImpl(6.0f, 12.0f, 8.0f, 8.0f)
                composer.updateRememberedValue(rememberedValue)
            }
            composer.endReplaceableGroup()
            val paddingValues: PaddingValuesImpl = rememberedValue as PaddingValuesImpl
            composer.endReplaceableGroup()
            return paddingValues
        }

        @JvmStatic
        fun escapeBytes(bytes: i_2): String {
            val sb = StringBuilder(bytes.size())
            for (index in 0 until bytes.size()) {
                val value = bytes.d(index).toInt()
                if (value == 34) {
                    sb.append("\\\"")
                } else if (value == 39) {
                    sb.append("\\'")
                } else if (value != 92) {
                    when (value) {
                        7 -> sb.append("\\a")
                        8 -> sb.append("\\b")
                        9 -> sb.append("\\t")
                        10 -> sb.append("\\n")
                        11 -> sb.append("\\v")
                        12 -> sb.append("\\f")
                        13 -> sb.append("\\r")
                        else -> if (value < 32 || value > 126) {
                            // octal escape of the byte
                            sb.append('\\')
                            sb.append((((value ushr 6) and 3) + 48).toChar())
                            sb.append((((value ushr 3) and 7) + 48).toChar())
                            sb.append(((value and 7) + 48).toChar())
                        } else {
                            sb.append(value.toChar())
                        }
                    }
                } else {
                    sb.append("\\\\")
                }
            }
            return sb.toString()
        }

        @JvmStatic
        fun findRootCoordinator(coordinator: o_2): Coordinates {
            // climb to the topmost parent
            var parent: Coordinates = coordinator
            while (true) {
                val next = parent.parentLayoutCoordinates ?: break
                parent = next
            }
            val root = parent as? o_2 ?: return parent
            // then follow the l links to the last one
            var lastChild = root
            var child: o_2? = root.l
            while (child != null) {
                lastChild = child
                child = child.l
            }
            return lastChild
        }

        @JvmStatic
        fun toHexString(bytes: ByteArray): StringBuilder {
            val sb = StringBuilder(bytes.size * 2)
            for (value in bytes) {
                sb.append(String.format("%02X ", value))
            }
            return sb
        }

        @JvmStatic
        fun inflateView(viewGroup: ViewGroup, layoutId: Int): View = LayoutInflater.from(viewGroup.context)
            .inflate(layoutId, viewGroup, false)

        @JvmStatic
        fun createAsync(block: BlockFunction): AsyncCoroutine<*> {
            val coroutine = AsyncCoroutine<Any?>()
            coroutine.continuation = (block as suspend Any?.() -> Any?).createCoroutineUnintercepted(coroutine, coroutine)
            return coroutine
        }

        @JvmStatic
        fun unwrapFailure(value: Any?): Any? {
            return if (value is Failure) ResultKt.unwrap(value.exception) else value
        }

        @JvmStatic
        fun combineSelections(
            composite: Selection?,
            emaKeys: Array<out String?>?,
            map: Map<*, *>
        ): Selection? = when {
            composite == null -> {
                when {
                    emaKeys == null -> null
                    emaKeys.size == 1 -> map[emaKeys[0]] as Selection?
                    emaKeys.size > 1 -> Selection().apply {
                        for (key in emaKeys) {
                            add(map[key] as Selection?)
                        }
                    }
                    else -> null
                }
            }
            emaKeys != null && emaKeys.size == 1 -> composite.apply { add(map[emaKeys[0]] as Selection?) }
            emaKeys != null && emaKeys.size > 1 -> composite.apply { for (key in emaKeys) add(map[key] as Selection?) }
            else -> composite
        }

        @JvmStatic
        fun <T> singletonSet(item: T): Set<T> = Collections.singleton(item)

        @JvmStatic
        fun showOnboardingFinished(fragment: RouterFragment?, serviceId: String) {
            AppComponent.getInstance().userSettings.statePrefs
                .edit()
                .putBoolean("need_show_onboarding_finished_banner$serviceId", false)
                .apply()
            val dialog = app.DraviNoApp.getInstance().router
                .fragmentFactory
                .createOnboardingFinished(serviceId)
            // When isSdkAtLeastThree is true, the dialog is shown through the fragment's child
            // manager under a fixed tag. Otherwise it is added through addFragmentWithTag with no
            // tag and the default callback.
            if (DeviceInfo.isSdkAtLeastThree()) {
                fragment?.childFragmentManager?.let {
                    dialog.show(
                        it,
                        "OnBoardingFinishedFragment"
                    )
                }
            } else {
                fragment?.addFragmentWithTag(
                    dialog,
                    null as String?,
                    FragmentCallbackW.DEFAULT
                )
            }
        }
    }
}
