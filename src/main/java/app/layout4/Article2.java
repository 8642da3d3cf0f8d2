/*
 * Models one article region on a page: its id, page rectangle, region GUID or file id, caption and
 * byline text, and the section it belongs to. Its link is resolved lazily by getUrl and cached in
 * url. The link is either a thumbnail-service base URL with a regionKey or regionguid query, or
 * the loaded config prefix followed by the file id. equals and hashCode both call getUrl, so
 * comparing or hashing an article can fill in url as a side effect. ArticleParser attaches SAX
 * listeners to an XML element so each article element becomes an Article2 in its articles list,
 * and fromJson builds one from a JSON object.
 */
package app.layout4;

import android.sax.Element;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.AppServices;
import app.api.MediaUrls;
import app.layout.MultiHandler;
import app.social.ConfigLoader;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.evsanor.dravino.android.core.Service;
import json.JsonUtils;
import logging.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Objects;
import java.util.UUID;

public class Article2 {
    public long articleId;
    public String url;
    public PageRect size;
    public UUID regionGuid;
    public String fileId;
    public TextBlock caption;
    public TextBlock byline;
    /**
     * Owning section: supplies the issue used to build the URL, and its headline is the only part
     * of it that equals and hashCode look at.
     */
    public app.layout4.Article section;

    public Article2() {
    }

    /**
     * Field-by-field reference copy: the new article shares orig's size, caption, byline and
     * section objects rather than getting its own.
     */
    public Article2(Article2 orig) {
        this.articleId = orig.articleId;
        this.size = orig.size;
        this.url = orig.url;
        this.section = orig.section;
        this.regionGuid = orig.regionGuid;
        this.fileId = orig.fileId;
        this.caption = orig.caption;
        this.byline = orig.byline;
    }

    /**
     * Base URL for region links, taken from the current service's thumbnail URLs; null when there
     * is no current service.
     */
    @Nullable
    public static String getServiceUrl() {
        Service service = null;
        // With no press-display service enabled no service is looked up, so null is returned.
        if (app.DraviNoApp.getExistingInstance().getServiceReachability().isEnabled()) {
            service = MultiHandler.currentService();
        }
        if (service != null) {
            return MediaUrls.thumbnailUrls(service).e();
        }
        return null;
    }

    /**
     * Returns null for a null or empty key, otherwise appends the URL-encoded key, so base "b" and
     * key "a b" give "b?regionKey=a+b". If UTF-8 is reported unsupported, the error is logged and
     * the raw key is appended unencoded.
     */
    @Nullable
    public static String buildRegionUrl(@NonNull String baseUrl, @Nullable String regionKey) {
        if (TextUtils.isEmpty((CharSequence) regionKey)) {
            return null;
        }
        try {
            return baseUrl + "?regionKey=" + URLEncoder.encode(regionKey, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger.logError(e);
            return baseUrl + "?regionKey=" + regionKey;
        }
    }

    /**
     * Computes the URL only while url is null and caches any non-null result. A call that can't
     * resolve one leaves url null, so a later call tries again once the service or config is
     * available.
     */
    @Nullable
    public String getUrl() {
        Issue publication;
        if (this.url == null) {
            if (this.section != null) {
                publication = this.section.issueRef;
            } else {
                publication = null;
            }
            // False only when a fileId is set but no issue is reachable through section; that case
            // takes the config-prefix path below.
            if (publication != null || this.fileId == null) {
                String baseUrl = getServiceUrl();
                if (!TextUtils.isEmpty((CharSequence) baseUrl)) {
                    if (this.fileId != null) {
                        // With a fileId the service path always uses the regionKey form, even when
                        // an issue is also present.
                        this.url = buildRegionUrl(baseUrl, this.fileId);
                    } else if (publication != null) {
                        UUID uuid = this.regionGuid;
                        // Reached only when fileId is null and an issue is present.
                        String issueId = publication.getIssueId();
                        this.url = baseUrl + "?regionguid=" + uuid + "&file=" + issueId;
                    }
                }
            } else {
                // Config path: configKey is used as a raw prefix, so configKey "p/" and fileId
                // "42" give "p/42"; before any config is published url stays null.
                ConfigLoader config = ConfigLoader.getInstanceSubject().getValue();
                if (config != null) {
                    this.url = config.configKey + this.fileId;
                }
            }
        }
        return this.url;
    }

    /**
     * Two articles are equal when their ids, resolved URLs, size, regionGuid, fileId, caption and
     * byline match and their sections' headlines match (null sections count as a null headline).
     * Articles in different sections with the same headline can therefore compare equal.
     */
    @Override
    public final boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Article2 article2 = (Article2) o;
        if (this.articleId != article2.articleId) {
            return false;
        }
        String url2 = getUrl();
        String url3 = article2.getUrl();
        if (!Objects.equals(url2, url3) || !Objects.equals(this.size, article2.size) || !Objects.equals(this.regionGuid, article2.regionGuid) || !Objects.equals(this.fileId, article2.fileId) || !Objects.equals(this.caption, article2.caption) || !Objects.equals(this.byline, article2.byline)) {
            return false;
        }
        app.layout4.Article article = this.section;
        String str = null;
        String str2 = article != null ? article.headline : null;
        app.layout4.Article article3 = article2.section;
        if (article3 != null) {
            str = article3.headline;
        }
        if (!Objects.equals(str2, str)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result;
        int urlHash;
        // Uses the same fields as equals with the 31-multiplier scheme; the cast keeps only the
        // low 32 bits of articleId, so ids 5 and 2^32+5 start from the same value.
        int result2 = ((int) this.articleId) * 31;
        String url2 = getUrl();
        int headlineHash = 0;
        if (url2 != null) {
            urlHash = getUrl().hashCode();
        } else {
            urlHash = 0;
        }
        int result3 = (result2 + urlHash) * 31;
        PageRect pageRect = this.size;
        if (pageRect != null) {
            result = pageRect.hashCode();
        } else {
            result = 0;
        }
        int result4 = (result3 + result) * 31;
        UUID uuid = this.regionGuid;
        if (uuid != null) {
            result = uuid.hashCode();
        } else {
            result = 0;
        }
        int result5 = (result4 + result) * 31;
        String str = this.fileId;
        if (str != null) {
            result = str.hashCode();
        } else {
            result = 0;
        }
        int result6 = (result5 + result) * 31;
        TextBlock textBlock = this.caption;
        if (textBlock != null) {
            result = textBlock.hashCode();
        } else {
            result = 0;
        }
        int result7 = (result6 + result) * 31;
        TextBlock textBlock2 = this.byline;
        if (textBlock2 != null) {
            result = textBlock2.hashCode();
        } else {
            result = 0;
        }
        int result8 = (result7 + result) * 31;
        app.layout4.Article article = this.section;
        if (article != null) {
            headlineHash = article.headline.hashCode();
        }
        return result8 + headlineHash;
    }

    /**
     * Per-parse state shared with the listeners registered on the root element: article is the one
     * being built, and articles collects the finished ones.
     */
    public static final class ArticleParser {
        public final TextBlock.TextXmlHandler captionBuilder;
        public final TextBlock.TextXmlHandler bylineBuilder;
        public Article2 article;
        /**
         * Must be set before parsing begins, because each new article copies it when its start tag
         * is seen.
         */
        public app.layout4.Article section;
        /**
         * Stays null until the first article element ends, so a document with no articles leaves
         * it null rather than empty.
         */
        public ArrayList<Article2> articles = null;

        /**
         * For each article element: the start listener creates the Article2 from its attributes,
         * the rect text becomes its size, the caption and byline handlers collect text, and the
         * end listener copies that text in and appends the article.
         */
        public ArticleParser(@NonNull Element root) {
            this.captionBuilder = new TextBlock.TextXmlHandler(root.getChild("caption"));
            this.bylineBuilder = new TextBlock.TextXmlHandler(root.getChild("byline"));
            root.setStartElementListener(new StartElementHandler(this, 0));
            root.getChild("rect").setEndTextElementListener(new TextEndHandler(this, 0));
            root.setEndElementListener(new ArticleEndHandler(this));
        }

        /**
         * Builds one article from JSON without the XML listeners; fields whose keys are missing
         * keep their defaults.
         */
        public static Article2 fromJson(@NonNull JsonObject json) {
            Article2 article = new Article2();
            JsonPrimitive ogid = null;
            // "Id" is tried before "id" and the first non-null one wins; a numeric value becomes
            // articleId and a string becomes fileId, so {"id":"a7"} leaves articleId at 0.
            for (String key : new String[]{"Id", "id"}) {
                JsonElement element = JsonUtils.getElement(key, json);
                ogid = element != null ? element.getAsJsonPrimitive() : null;
                if (ogid != null) {
                    break;
                }
            }
            if (ogid != null) {
                if (ogid.isNumber()) {
                    article.articleId = ogid.getAsLong();
                } else if (ogid.isString()) {
                    try {
                        article.fileId = ogid.getAsString();
                    } catch (Exception e) {
                        Logger.logError(e);
                    }
                }
            }
            JsonElement byline = json.get("Byline");
            if (byline != null && !byline.isJsonNull()) {
                article.byline = new TextBlock(byline);
            }

            // Title wins over caption; the Text fallback runs only when both are missing or empty.
            String caption = JsonUtils.getFirstString(json, null, "Title", "caption");
            if (caption != null && !TextUtils.isEmpty(caption)) {
                article.caption = new TextBlock(caption);
            } else {
                JsonElement text = json.get("Text");
                if (text != null && !text.isJsonNull()) {
                    // With no title or caption, the Text value is used as the caption.
                    article.caption = new TextBlock(text);
                }
            }

            // Missing dimensions default to -1, so a JSON with only Width 300 gives PageRect(0, 0,
            // 300, -1).
            int width = JsonUtils.getFirstInt(json, -1, "Width", "width", "size.width");
            int height = JsonUtils.getFirstInt(json, -1, "Height", "height", "size.height");
            article.size = new PageRect(0, 0, width, height);
            // A URL given here is returned by getUrl as is, skipping service and config
            // resolution.
            JsonElement url = json.get("Url");
            if (url != null && !url.isJsonNull()) {
                article.url = url.getAsString();
            }

            return article;
        }
    }
}
