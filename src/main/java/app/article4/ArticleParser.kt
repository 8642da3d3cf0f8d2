/*
 * Turns one article JSON object into an Article, choosing between two input layouts. If the object
 * has an "Id" key, the capitalised layout is read with mostly direct lookups; otherwise the
 * lowercase layout is read through JsonUtils helpers, each passed a default. Both branches fill
 * the same Article fields and finish by calling parseClassificationTags and parseLinks. Those two
 * helpers replace the article's links and extras lists on every call. Images parsed in the
 * lowercase branch are indexed by id first, so that later image paragraphs can attach captions to
 * them.
 */
package app.article4

import app.layout4.Article
import app.layout4.Article2
import app.layout4.ContinuationType
import app.layout4.HomeFeedItem
import app.layout4.ImageInfo
import app.layout4.Issue
import app.layout4.PageItem
import app.layout4.RelatedLink
import app.layout4.ScaledPage
import app.layout4.Tag
import app.layout4.TextBlock
import app.social.Comment
import json.JsonUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.evsanor.dravino.android.core.analytics.customprofiles.AnalyticProfile
import com.evsanor.dravino.android.core.layout.ArticleSource

/**
 * Stateless singleton: every call builds a fresh Article and a fresh Gson when needed, so no state
 * is shared between calls.
 */
object ArticleParser {

    /**
     * The whole Article is built inside apply, so on a thrown exception the caller receives no
     * partial article.
     */
    @JvmStatic
    fun parseArticle(json: JsonObject): Article {
        // The layout is picked only by whether the capitalised "Id" key is present, not by its
        // value; an object with "id" but no "Id" takes the lowercase branch.
        val version1 = json.has("Id") // check old version or new one

        if (version1) {
            val article = Article().apply {

                // The old layout requires Id and ArticleId to be present, since they are read
                // without null checks.
                fallbackTitle = json.get("Id").asString
                titleOverride = json.get("ArticleId").asString

                // article type
                if (json.has("ArticleType")) {
                    // hasVideo is true only when ArticleType equals 1; any other number leaves it
                    // false.
                    hasVideo = 1 == json.get("ArticleType").asInt
                }

                // article title
                var elem = json["Title"]
                elem?.run {
                    if (!isJsonNull) title = TextBlock(this)
                }

                // article source (read, but not kept)
                elem = json["ArticleSource"]
                elem?.run {
                    if (!isJsonNull) {
                        asString
                    }
                }

                // byline
                elem = json["Byline"]
                elem?.run {
                    if (!isJsonNull) {
                        summary = TextBlock(this)
                    }
                }

                // headline
                elem = json["Uid"]
                elem?.run {
                    if (!isJsonNull) headline = this.asString
                }

                // issue reference
                elem = json["Issue"]
                elem?.run {
                    if (!isJsonNull)
                        issueRef = Issue.fromJson(asJsonObject)
                }

                // text blocks
                textLines = ArrayList()

                elem = json["Blocks"]

                // Blocks must be a JSON array; any other value makes the old-layout parse fail
                // with the exception below.
                if (elem.isJsonArray) {
                    for (block in elem.asJsonArray) {
                        textLines!!.add(TextBlock(block))
                    }
                } else {
                    throw RuntimeException("Article without text not supported!")
                }

                // videos/rects
                elem = json["Videos"]
                elem?.run {
                    if (isJsonArray) {
                        // Both lists are sized to the Videos count and filled in step, so index i
                        // in imageRects and linkRects refers to the same video.
                        imageRects = ArrayList(asJsonArray.size())
                        linkRects = ArrayList(asJsonArray.size())
                        for (video in asJsonArray) {
                            val obj = video.asJsonObject
                            val info = ImageInfo(obj)
                            imageRects.add(info)
                            linkRects.add(ScaledPage(info))
                        }
                    }
                }

                // images
                elem = json["Images"]
                elem?.run {
                    if (isJsonArray) {
                        for (imgElem in asJsonArray) {
                            val img = Article2.ArticleParser.fromJson(imgElem.asJsonObject)
                            // Each image keeps a back reference to the article that owns it.
                            img.section = this@apply
                            images.add(img)
                        }
                    }
                }

                // subtitle
                elem = json["Subtitle"]
                elem?.run {
                    if (!isJsonNull) subtitle = TextBlock(this)
                }

                // abstract
                elem = json["Annotation"]
                elem?.run {
                    if (!isJsonNull) abstractBlock = TextBlock(this)
                }

                // related
                elem = json["Related"]
                elem?.run {
                    // An empty Related array leaves sectionItems and mediaItems unset rather than
                    // empty.
                    if (!isJsonNull && isJsonArray && asJsonArray.size() > 0) {
                        sectionItems = ArrayList()
                        mediaItems = ArrayList()
                        val size = asJsonArray.size()
                        for (i in 0 until size) {
                            val itemObj = asJsonArray[i].asJsonObject
                            sectionItems!!.add(HomeFeedItem(itemObj))
                        }
                    }
                }

                // social info
                elem = json["SocialInfo"]
                elem?.run {
                    if (isJsonObject) {
                        val obj = asJsonObject.get("Bookmarks")
                        obj?.run {
                            if (isJsonArray) {
                                val bookmarks = asJsonArray
                                val size = bookmarks.size()
                                // Only the first label of each bookmark is kept, and the set
                                // collapses duplicates; two bookmarks both labelled "Saved" give
                                // one entry.
                                tags = HashSet<Any?>(size)
                                for (i in 0 until size) {
                                    val oo = bookmarks[i].asJsonObject
                                    val labels = oo["Labels"]
                                    if (labels?.isJsonArray == true && labels.asJsonArray.size() > 0) {
                                        val label = labels.asJsonArray[0].asJsonObject
                                        tags.add(label["Name"].asString)
                                    }
                                }
                            }
                        }
                    }
                }

                // article rate (score)
                score = json["Rate"].asDouble

                // votes (paddings)
                paddingRight = json["HateItVotes"].asInt
                paddingTop = json["LikeItVotes"].asInt
                paddingLeft = json["CurrentUserVote"].asInt

                commentCount = json["PostsCount"].asInt // comment counter

                json["BookmarkId"]?.run {
                    if (!isJsonNull) {
                        legacyTitle = asString
                    }
                }

                // page (with title)
                elem = json["PageName"]
                elem?.run {
                    if (!isJsonNull) {
                        page = PageItem().apply {
                            label = asString
                            // Page takes precedence over PageNumber, and Section over SectionName;
                            // with neither key the field keeps the PageItem default.
                            if (json.has("Page")) {
                                index = json["Page"].asInt
                            } else if (json.has("PageNumber")) {
                                index = json["PageNumber"].asInt
                            }

                            if (json.has("Section")) {
                                section = json["Section"].asString
                            } else if (json.has("SectionName")) {
                                section = json["SectionName"].asString
                            }
                        }
                    }
                }

                // continuation
                if (json.has("ContinuedFromPage")) {
                    val page = json["ContinuedFromPage"].asInt
                    // A ContinuedFromPage of zero or below sets no sectionRef, and
                    // ContinuedFromPageName is then not read.
                    if (page > 0) {
                        sectionRef = PageItem().apply {
                            index = page
                            label = json["ContinuedFromPageName"].asString
                        }
                    }
                }

                if (json.has("Language") && json["Language"].isJsonPrimitive) {
                    // Language sets both pageUrl and thumbnailUrl; OriginalLanguage below then
                    // overrides only thumbnailUrl, so Language "en" with OriginalLanguage "de"
                    // gives pageUrl "en" and thumbnailUrl "de".
                    pageUrl = json["Language"].asString.also { thumbnailUrl = it }
                }

                if (json.has("OriginalLanguage") && json["OriginalLanguage"].isJsonPrimitive) {
                    thumbnailUrl = json["OriginalLanguage"].asString
                }

                if (json.has("Source")) {
                    // Source is mapped by Gson reflection here, whereas the lowercase branch uses
                    // ArticleSource.fromJsonObject.
                    source = Gson().fromJson(json["Source"], ArticleSource::class.java)
                }

                json["Comment"]?.run {
                    if (!isJsonNull) {
                        // Comment posts are stored as Comment objects in productLinks, presized to
                        // the Posts count.
                        asJsonObject.getAsJsonArray("Posts")?.apply {
                            productLinks = ArrayList(size())
                            forEach {
                                productLinks.add(Comment(it.asJsonObject))
                            }
                        }
                    }
                }

                // An AnalyticProfiles key holding JSON null is skipped, so audioItems stays unset.
                if (json.has("AnalyticProfiles") && !json["AnalyticProfiles"].isJsonNull) {
                    val items = json.getAsJsonArray("AnalyticProfiles")
                    audioItems = ArrayList<AnalyticProfile>(items.size()).apply {
                        for (item in items) {
                            add(AnalyticProfile.Parser.parse(item.asJsonObject))
                        }
                    }
                }

                columnCount = json["SimilarsCount"].asInt

                parseClassificationTags(json, "Classification.Tags", this)
                parseLinks(json, "Links", this)

                // CommentsDisabled changes the flag only when present and not null; otherwise the
                // flag keeps its default.
                json["Restrictions"]?.run {
                    if (isJsonObject)
                        asJsonObject["CommentsDisabled"]?.run {
                            if (!isJsonNull) flags.commentsDisabled = asBoolean
                        }
                }
            }

            return article
        } else {
            val article = Article().apply {

                // article id
                val art_id = JsonUtils.getString(json, "id", null)
                fallbackTitle = art_id
                titleOverride = art_id
                headline = art_id

                // article source (read, but not kept)
                JsonUtils.getString(json, "ArticleSource", null)

                // article title, summary and subtitle
                val articleTitle = JsonUtils.getString(json, "title", null)
                // Title, author and subtitle are wrapped as TextBlock only when present.
                if (articleTitle != null) title = TextBlock(articleTitle)
                val articleAuthor = JsonUtils.getString(json, "author", null)
                if (articleAuthor != null) summary = TextBlock(articleAuthor)
                val articleSubtitle = JsonUtils.getString(json, "subtitle", null)
                if (articleSubtitle != null) subtitle = TextBlock(articleSubtitle)

                // issue
                val issueJson = JsonUtils.getJsonObject("issue", json)
                if (issueJson != null) {
                    this.issueRef = Issue.fromJson(issueJson)
                }

                // source
                val pubJson = JsonUtils.getJsonObject("publication", json)
                if (pubJson != null) {
                    source = ArticleSource.fromJsonObject(pubJson)
                }

                // images
                val imagesById = HashMap<String?, Article2>()
                val imagesJson = JsonUtils.getJsonArray("images", json)
                imagesJson?.run {
                    for (imgJs in imagesJson) {
                        val imgId = JsonUtils.getString(imgJs, "id", null)
                        val images = Article2.ArticleParser.fromJson(imgJs.asJsonObject)
                        images.section = this@apply
                        this@apply.images.add(images)
                        imagesById[imgId] = images
                    }
                }

                // text blocks
                this.textLines = ArrayList()
                // These lists are created here, even when no videos exist, so the loops below can
                // add to them directly.
                this.imageRects = ArrayList()
                this.linkRects = ArrayList()

                val paragraphsJson = JsonUtils.getJsonArray("paragraphs", json)
                val textBlock = JsonUtils.getString(json, "shortContent", null)

                // Paragraphs win over shortContent: the short text becomes the only text line only
                // when there is no paragraphs array.
                if (paragraphsJson != null) {
                    for (paragraph in paragraphsJson) {
                        val paragraphType = JsonUtils.getString(paragraph, "type", null)
                        // Paragraph types other than text, title and image are skipped.
                        if ((paragraphType == "text" || paragraphType == "title")) {
                            this.textLines!!.add(TextBlock(paragraph))
                        } else if ("image" == paragraphType) {
                            // image paragraphs only carry the caption of an already parsed image
                            val imgId = JsonUtils.getString(paragraph, "imageId", null)
                            if (imgId != null) {
                                val images = imagesById[imgId]
                                val caption = JsonUtils.getString(paragraph, "caption", null)
                                // A caption is set only when the imageId matches a parsed image
                                // and the caption is present; otherwise the paragraph adds
                                // nothing.
                                if (images != null && caption != null) {
                                    images.caption = TextBlock(caption)
                                }
                            }
                        }
                    }
                } else if (textBlock != null) {
                    this.textLines!!.add(TextBlock(textBlock))
                }
                // article type
                this.hasVideo = null == paragraphsJson
                val videoJson = JsonUtils.getJsonArray("videos", json)
                if (videoJson != null) {
                    for (ii in videoJson) {
                        val videoInfo = ImageInfo(ii.asJsonObject)
                        this.imageRects.add(videoInfo)
                        this.linkRects.add(ScaledPage(videoInfo))
                    }
                }

                val relatedJson = JsonUtils.getJsonArray("related", json)
                // As in the old layout, an empty related array leaves sectionItems and mediaItems
                // unset.
                if (relatedJson != null && relatedJson.size() > 0) {
                    this.sectionItems = ArrayList()
                    this.mediaItems = ArrayList()
                    val size = relatedJson.size()
                    var i = 0
                    while (i < size) {
                        val rr = relatedJson[i].asJsonObject
                        this.sectionItems!!.add(HomeFeedItem(rr))
                        i++
                    }
                }

                // article rate (score)
                score = JsonUtils.findElement("rate", json)?.asDouble ?: 0.0

                // votes: (paddings)
                val votesJson = JsonUtils.getJsonObject("votes", json)
                // Without a votes object, the three vote fields keep their Article defaults rather
                // than being set to 0.
                if (votesJson != null) {
                    paddingRight = JsonUtils.getInt(votesJson, "dislikes", 0)
                    paddingTop = JsonUtils.getInt(votesJson, "likes", 0)
                    paddingLeft = JsonUtils.getInt(votesJson, "userVote", 0)
                }

                // comment counter
                commentCount = JsonUtils.getInt(json, "comments.count", 0)

                // page (with title)
                val pageJson = JsonUtils.getJsonObject("page", issueJson)
                if (pageJson != null) {
                    page = PageItem().apply {
                        label = JsonUtils.getString(pageJson, "name", null)
                        index = JsonUtils.getInt(pageJson, "number", 0)
                    }
                }

                val language = JsonUtils.getString(json, "language", null)
                pageUrl = language
                // originalLanguage falls back to language, so only "language": "fr" gives both
                // pageUrl and thumbnailUrl "fr".
                thumbnailUrl = JsonUtils.getString(json, "originalLanguage", language)

                val audioJson = JsonUtils.getJsonArray("analyticProfiles", json)
                if (audioJson != null) {
                    audioItems = ArrayList<AnalyticProfile>(audioJson.size()).apply {
                        for (item in audioJson) {
                            add(AnalyticProfile.Parser.parse(item.asJsonObject))
                        }
                    }
                }

                columnCount = JsonUtils.getInt(json, "similars.count", 0)

                parseClassificationTags(json, "classification.tags", this)
                parseLinks(json, "links", this)

                json["restrictions"]?.run {
                    if (isJsonObject)
                        asJsonObject["CommentsDisabled"]?.run {
                            if (!isJsonNull) flags.commentsDisabled = asBoolean
                        }
                }

                // An issue that has no language takes the article's thumbnailUrl; when issueRef is
                // null, the safe calls make this a no-op.
                if (issueRef?.language == null) {
                    if (thumbnailUrl != null) {
                        issueRef?.language = thumbnailUrl
                    }
                }

                // access defaults to 2 when the key is absent; the old layout never sets it.
                access = JsonUtils.getInt(json, "access", 2)
            }

            return article
        }
    }

    /**
     * Builds RelatedLink objects from the array under key, checking each property in its
     * capitalised and lowercase spelling. Non-object entries are skipped. A missing href becomes
     * an empty url and missing text an empty string, while type and title may stay null.
     */
    fun parseLinks(json: JsonObject, key: String, article: Article) {
        val ret = ArrayList<RelatedLink>()

        JsonUtils.getJsonArray(key, json)?.run {
            for (elem in iterator()) {
                if (!elem.isJsonObject) continue
                val obj = elem.asJsonObject

                val rel = JsonUtils.getFirstString(obj, "Unknown", "Rel", "rel")
                var t = ContinuationType.Unknown
                // Only a rel string equal to the Continuation value selects that type; anything
                // else, including the "Unknown" fallback, gives ContinuationType.Unknown.
                if (rel == ContinuationType.Continuation.value) t = ContinuationType.Continuation

                val url = JsonUtils.getFirstString(obj, "", "Href", "href")
                val text = JsonUtils.getFirstString(obj, null, "Text", "text")
                val fileType = JsonUtils.getFirstString(obj, null, "Type", "type")
                val title = JsonUtils.getFirstString(obj, null, "Title", "title")
                val relatedLink = RelatedLink(url ?: "", text ?: "", t, fileType, title)

                ret.add(relatedLink)
            }
        }

        // The result is assigned even when the key is missing, so extras becomes an empty list
        // rather than keeping any earlier value.
        article.extras = ret
    }

    /**
     * Builds Tag objects from the array under key, reading id, displayName and weight in both
     * spellings. Entries that are not objects, or that lack a usable id or name, are dropped.
     */
    fun parseClassificationTags(json: JsonObject, key: String, article: Article) {
        val ret = ArrayList<Tag>()

        JsonUtils.getJsonArray(key, json)?.run {
            for (elem in iterator()) {
                if (!elem.isJsonObject) continue
                val obj = elem.asJsonObject

                val id = JsonUtils.getFirstInt(obj, 0, "id", "Id")
                val name = JsonUtils.getFirstString(obj, null, "displayName", "DisplayName")
                var weight = 0.0

                // The first non-zero weight wins: weight 0 with Weight 0.5 gives 0.5, and if
                // neither key is present the weight stays 0.0.
                for (key in arrayOf("weight", "Weight")) {
                    weight = JsonUtils.findElement(key, obj)?.asDouble ?: 0.0
                    if (weight != 0.0) break
                }

                // An id of 0 or a missing name drops the tag, so 0 is never stored as a tag id.
                val tag = if (id == 0 || name == null) null else Tag(id, name, weight)

                if (tag != null) ret.add(tag)
            }
        }

        // As in parseLinks, links is always replaced, and becomes empty when no tags qualify.
        article.links = ret
    }
}
