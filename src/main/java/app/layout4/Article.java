package app.layout4;

import android.graphics.Rect;
import android.text.TextUtils;

import app.files.IoUtils;
import app.social.Category;
import app.social.Comment;

import app.DraviNoApp;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.evsanor.dravino.android.core.layout.ArticleSource;
import com.evsanor.dravino.android.reading.nativeflow.model.HomeFeedSection;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import layout.ArticleBlock;
import layout.ArticleLabel;
import logging.Logger;

/**
 * Data model for an article.
 */
public final class Article implements Cloneable {

    @Deprecated
    public String legacyTitle;

    /**
     * Article text lines.
     */
    public volatile List<TextBlock> textLines;
    /**
     * Text lines with soft hyphens inserted at the stored break positions.
     */
    public List<TextBlock> wrappedTextLines;

    public String pageUrl;


    public List<Article2> images = new ArrayList<>();

    public Article2 leadImage;

    public String headline;

    /**
     * Display name used in preference to the fallback title.
     */
    public String titleOverride;
    public String thumbnailUrl;
    /**
     * Zip entry path of the article text.
     */
    public String textFilePath;

    public float textScale;

    /**
     * Article extras
     */
    public List<RelatedLink> extras = new ArrayList<>();

    public List<MediaItem> attachments = new ArrayList<>();

    public ArticleSource source;

    public HomeFeedSection homeFeedSection;
    public ArrayList<HomeFeedItem> sectionItems;
    public int columnCount;

    public TextBlock byline;
    public TextBlock subtitle;
    public TextBlock summary;
    public TextBlock abstractBlock;
    public TextBlock summaryCache;
    public TextBlock abstractCache;

    public IssueLayout photo;

    public Article2 layout;

    public double score;

    public int pageMode = 2;

    public boolean isLeadArticle;

    public ArrayList audioItems;
    public ArrayList<Article> mediaItems;
    public HashSet tags;
    public ArrayList<ImageInfo> imageRects;
    public ArrayList<Article2> linkRects;

    public TextBlock title;
    /**
     * Parent/child links and corresponding data.
     */
    public ArticleLocator parent;
    public ArticleLocator next;
    /**
     * Article authors.
     */
    public List<String> authors;

    public PageRect kind;

    public PageRect frame;

    public TextBlock cachedTitle;

    public final HashSet<String> selected = new HashSet<>();
    public ArrayList<Comment> productLinks;

    public JsonElement jsonPayload;

    public String plainTextCache;

    public boolean hasVideo;
    /** The article is read in the issue's radio edition (set when the radio issue loads). */
    public boolean highlighted;

    public String fallbackTitle;

    public Issue issueRef;

    public String prefix = "";

    public final Restrictions flags = new Restrictions();

    public final ArrayList chain = new ArrayList<>();

    public int paddingTop, paddingBottom, paddingRight, paddingLeft;

    /** The page the article is on. */
    public PageItem page;

    /** The article's outline on its page. */
    public PageRegion region;

    /** Text blocks of the article on its page; a tap inside one opens the article. */
    public List<ArticleBlock> blocks;

    /** Headline labels on the page; a tap inside the primary one (else the secondary one) opens the article. */
    public ArticleLabel primaryLabel, secondaryLabel;

    /** Server id of the article, filled from the page metadata. */
    public String articleId;

    public int commentCount;

    /** The reader's own vote and the like and dislike counts. */
    public int userVote, likeVotes, hateVotes;

    /** Layout version the article was read from. */
    public int layoutVersion;

    /** Number of offline actions recorded for the article. */
    public int actionCount;

    /** Link of the article to another page ("toCrossLinkPage"): the page number and the tap area. */
    public PageSizeHolder pageCrossLink;

    /** Vertical position of the article on its page. */
    public int y;

    /** Number of the page the article is shown on; the layout reports changes (onArticlePageNumberChanged). */
    public int pageNumber;

    /** The page the article is continued from ("ContinuedFromPage"); null when it starts on its own page. */
    public PageItem sectionRef;

    /** Classification tags of the article ("classification.tags"), shown in the tags panel. */
    public List<Tag> links = new ArrayList<>();

    /** Access level the server gives the article ("access"); 2 when the server names none. */
    public int access = 2;

    /**
     * Compute the union of the rectangles of the given regions.
     *
     * @param regions the regions.
     * @return the union, or null if there are no regions.
     */
    public static Rect boundingRect(List<PageRegion> regions) {
        Rect rect = null;
        // The first region's rect is reused and grown in place by union, so that region's returned
        // rect object may be changed.
        if (regions != null && !regions.isEmpty()) {
            for (PageRegion region : regions) {
                if (rect == null) {
                    rect = region.getRect();
                    continue;
                }
                rect.union(region.getRect());
            }
        }
        return rect;
    }

    /** The server id of the article (page metadata). */
    public final String getArticleId() {
        return articleId;
    }

    /** The article's server id as its unique id (null before the page metadata is read; callers fall back to fallbackTitle). */
    public final String getUid() {
        return articleId;
    }

    /** The article's analytic profiles ("AnalyticProfiles", parsed into audioItems); null when it has none. */
    @SuppressWarnings("unchecked")
    public final List<com.evsanor.dravino.android.core.analytics.customprofiles.AnalyticProfile> getProfiles() {
        return audioItems;
    }

    public final boolean hasDefaultPageMode() {
        return pageMode == 2;
    }

    /**
     * Collect a sequence of interconnected ancestors/children articles.
     *
     * @param collectAncestors   whether to include ancestor articles.
     * @param collectDescendants whether to include descendant articles.
     * @return the interconnected article list.
     */
    public final ArrayList<Article> collectChain(boolean collectAncestors, boolean collectDescendants) {
        // Ancestors are prepended and descendants appended, so the list runs root to last
        // descendant with this article in between.
        ArrayList<Article> chain = new ArrayList<>();
        chain.add(this);
        if (collectAncestors) {
            Article current = this;
            ArticleLocator parentLocator;
            while ((parentLocator = current.parent) != null) {
                current = parentLocator.findArticle();
                // contains() stops on cycles; a locator that resolves nothing ends that direction.
                if (current == null || chain.contains(current)) {
                    break;
                }
                chain.add(0, current);
            }
        }
        if (collectDescendants) {
            Article current = this;
            ArticleLocator nextLocator;
            while ((nextLocator = current.next) != null) {
                current = nextLocator.findArticle();
                if (current == null || chain.contains(current)) {
                    break;
                }
                chain.add(current);
            }
        }
        return chain;
    }


    /**
     * Shallow clone this instance.
     *
     * @return a clone of this instance, or null if cloning fails.
     */
    @Override
    public final Article clone() {

        Article article = null;
        try {
            article = (Article) super.clone();
            return article;
        } catch (CloneNotSupportedException e) {
            Logger.logError(e);
        }
        return article;
    }


    /**
     * Retrieve article summary. The first available summary is returned from the article
     * parent/child hierarchy.
     *
     * @return the text block to be used as summary.
     */
    public final TextBlock getAbstract() {
        // Own abstract wins; otherwise the first non-empty one in the chain is cached, and an
        // empty result is searched again next call.
        if (null != abstractBlock && !TextUtils.isEmpty(abstractBlock.text))
            return abstractBlock;
        if (abstractCache == null) {
            for (Article chainItem : collectChain(true, true)) {
                if (null != chainItem.abstractBlock && !TextUtils.isEmpty(chainItem.abstractBlock.text)) {
                    abstractCache = chainItem.abstractBlock;
                    break;
                }
            }
        }
        return abstractCache;
    }

    /**
     * Retrieve root article name.
     *
     * @return the article name.
     */
    public final String getRootDisplayName() {
        // Index 0 is the outermost ancestor found, never null since the chain always contains
        // this.
        Article root = collectChain(true, true).get(0);
        return root != null ? root.getDisplayName() : getDisplayName();
    }


    /**
     * Text of the article summary (getSummary()).
     *
     * @return the summary text, or null when the article has no summary.
     */
    public final String summary() {
        TextBlock block = getSummary();
        return block != null ? block.text : null;
    }

    /**
     * Retrieve article summary. The first available summary is returned from the article
     * parent/child hierarchy.
     *
     * @return the text block to be used as summary.
     */
    public final TextBlock getSummary() {
        if (null != summary && !TextUtils.isEmpty(summary.text)) {
            return summary;
        }
        if (summaryCache == null) {
            for (Article chainItem : collectChain(true, true)) {
                if (null != chainItem.summary && !TextUtils.isEmpty(chainItem.summary.text)) {
                    summaryCache = chainItem.summary;
                    break;
                }
            }
        }
        return summaryCache;
    }

    /**
     * Retrieve article images.
     *
     * @return the list of article images.
     */
    public final ArrayList<Article2> collectImages() {
        ArrayList<Article2> images = new ArrayList<>();
        for (Article article : collectChain(true, true)) {
            if (article.images != null && !article.images.isEmpty()) {
                for (Article2 image : article.images) {
                    if (image != null && image.size != null) {
                        images.add(image);
                    }
                }
            }
        }
        return images;
    }

    /**
     * Retrieve article name for display.
     *
     * @return the article name.
     */
    public final String getDisplayName() {
        if (!TextUtils.isEmpty(titleOverride)) {
            return titleOverride;
        } else {
            return fallbackTitle;
        }
    }

    /**
     * Retrieve plain text representation for this article.
     *
     * @return the plain text representation for this article.
     */
    public final String getPlainText() {
        if (plainTextCache == null) {
            ArrayList<String> others = collectText(false, true, false);
            StringBuilder plain = new StringBuilder();
            int k = 0;
            // Stops adding lines once 700 characters are reached, so the result may exceed 700 by
            // the last line; parents are excluded.
            while ((plain.length() < 700) && (k < others.size())) {
                String str = others.get(k);
                if (!str.isEmpty()) {
                    plain.append(str);
                    plain.append("\n");
                }
                k++;
            }
            plainTextCache = plain.toString();
        }
        return plainTextCache;
    }


    /**
     * Find the first product link whose profile is the current (signed-in) user.
     *
     * @return the first such product link (if any).
     */
    public final Comment findActiveProduct() {
        if (productLinks != null) {
            for (Comment productLink : productLinks) {
                if (productLink.userProfile != null && productLink.userProfile.currentUser) {
                    return productLink;
                }
            }
        }
        return null;
    }



    /**
     * Retrieve article name for display.
     *
     * @return the article name.
     */
    public final String getLeadName() {
        ArrayList<Article> chain = collectChain(true, true);
        for (Article article : chain) {
            if (article.isLeadArticle) {
                return article.fallbackTitle;
            }
        }
        // Chain is never empty, so with no lead article the root's title is used.
        return chain.get(0).fallbackTitle;
    }

    public final String buildSlug() {
        String slug = "";
        try {
            if (source != null) {
                // The slug is at most 100 characters; e.g. a 120-character result is cut to its
                // first 100.
                slug = source.getChannelId() + "/" + source.formatDate("yyyyMMdd", Locale.US) + "/";
            } else if (issueRef != null) {
                slug = issueRef.getDisplayName() + "/" + issueRef.getDateString() + "/";

            }
        } catch (Exception e) {
            Logger.errorLogger.error(e, "Article slug");
        }
        // Throws if title is null; a failure building the prefix leaves just the title.
        slug += title.text;
        return slug.length() > 100 ? slug.substring(0, 100) : slug;
    }

    /**
     * Retrieve text lines for the whole article chain.
     *
     * @return the list of text lines for this article.
     */
    public final ArrayList<TextBlock> collectTextLines() {
        ArrayList<TextBlock> textLines = new ArrayList<>();
        for (Article inspected : collectChain(true, true)) {
            if (inspected.textLines != null) {
                textLines.addAll(inspected.textLines);
            }
        }
        return textLines;
    }

    /**
     * Retrieve plain text representation for this article.
     *
     * @param withParent    whether to include the parent article.
     * @param withChildren  whether to include child article.
     * @param wrappedVariant whether to return "wrapped variant" of the plain text
     * @return the plain text representation for this article.
     */
    public final ArrayList<String> collectText(boolean withParent, boolean withChildren, boolean wrappedVariant) {
        ArrayList<String> plainTextLines = new ArrayList<>();
        List<TextBlock> lines;
        for (Article article : collectChain(withParent, withChildren)) {
            if (!wrappedVariant || article.wrappedTextLines == null) {
                lines = article.textLines;
            } else {
                lines = article.wrappedTextLines;
            }
            if (lines != null) {
                for (TextBlock line : lines) {
                    plainTextLines.add(line.text);
                }
            }
        }
        return plainTextLines;
    }

    /**
     * Return article title. If article has no title, then it is taken from an ancestor article.
     *
     * @param fromAncestor whether to take title from an ancestor article.
     * @return the article title.
     */
    public final TextBlock getTitle(boolean fromAncestor) {
        // Cached ancestor title is reused only when this article's own title is missing and
        // fromAncestor is set.
        if ((title == null || TextUtils.isEmpty(title.text)) && fromAncestor) {
            if (cachedTitle == null) {
                for (Article chainItem : collectChain(true, true)) {
                    if (chainItem.title != null && !TextUtils.isEmpty(chainItem.title.text)) {
                        cachedTitle = chainItem.title;
                        break;
                    }
                }
            }
            return cachedTitle;
        }
        return title;
    }

    public final boolean hasSelection() {
        return selected.size() > 0;
    }

    /**
     * Determine whether this article is marked as "premium locked".
     *
     * @return whether this article is marked as "premium locked".
     */
    public final boolean isPremiumLocked() {
        // Locked when the premium-lock feature is on, the publication is unknown or not premium,
        // and comments are not disabled.
        if (DraviNoApp.getExistingInstance().getAppConfiguration().featureFlags.premiumLocked) {
            if ((issueRef == null || issueRef.getPublication() == null ||
                    !issueRef.getPublication().premium) && !flags.commentsDisabled) {
                return true;
            }
        }
        return false;
    }

    /**
     * loads article data from file
     *
     * @param zipFile - source html archive
     */
    public final void loadLines(ZipFile zipFile) {

        try {
            // Double-checked so concurrent callers load only once; textLines is set only after
            // the text is fully read, so a failed read leaves it null and a later call reads again.
            if (textLines != null) {
                return;
            }
            synchronized (this) {
                if (textLines != null) {
                    return;
                }
                if (textFilePath == null || textFilePath.length() == 0) {
                    textLines = new ArrayList<>();
                    return;
                }
                List<TextBlock> loadedLines = new ArrayList<>();
                InputStream stream = null;
                InputStreamReader reader = null;
                BufferedReader bufferedReader = null;
                try {
                    ZipEntry entry = zipFile.getEntry(textFilePath);
                    // Blank lines are dropped, so line indexes differ from the raw entry.
                    stream = zipFile.getInputStream(entry);
                    reader = new InputStreamReader(stream);
                    bufferedReader = new BufferedReader(reader);
                    String line;

                    while ((line = bufferedReader.readLine()) != null) {
                        if (!TextUtils.isEmpty(line.trim())) {
                            loadedLines.add(new TextBlock(line));
                        }
                    }
                } finally {
                    IoUtils.closeQuietly(bufferedReader);
                    IoUtils.closeQuietly(reader);
                    IoUtils.closeQuietly(stream);
                }
                textLines = loadedLines;
                try {
                    ZipEntry entry = zipFile.getEntry(textFilePath + ".h");
                    if (entry == null) {
                        // Without a ".h" entry the wrapped lines are the very same list as
                        // textLines.
                        wrappedTextLines = textLines;
                        return;
                    }
                    StringBuilder lines = new StringBuilder();
                    for (TextBlock textLine : textLines) {
                        // Lines are rejoined with CRLF so the break positions index into this
                        // joined text.
                        lines.append(textLine);
                        lines.append("\r\n");
                    }
                    String allLines = lines.toString();

                    DataInputStream dataInputStream = null;
                    try {
                        dataInputStream = new DataInputStream(new BufferedInputStream(zipFile.getInputStream(entry)));
                        // The entry holds little-endian 16-bit break positions
                        long hLength = entry.getSize() / 2;
                        StringBuilder result = new StringBuilder();
                        int lastPos = 0;

                        for (int i = 0; i < hLength; i++) {
                            int pos = dataInputStream.readShort() & 0xffff;
                            // readShort is big-endian, so bytes are swapped; e.g. bytes 0x10 0x00
                            // give 16.
                            pos = Short.reverseBytes((short) pos) & 0xffff;
                            // Positions that go backwards or past the end are skipped; each kept
                            // one inserts a soft hyphen (U+00AD).
                            if (pos >= lastPos && pos <= allLines.length()) {
                                result.append(allLines.substring(lastPos, pos));
                                result.append((char) 0xAD);
                                lastPos = pos;
                            }
                        }
                        if (lastPos < allLines.length()) {
                            result.append(allLines.substring(lastPos));
                        }
                        wrappedTextLines = new ArrayList<>();
                        bufferedReader = new BufferedReader(new StringReader(result.toString()));
                        String line;
                        // Re-splitting on the CRLFs restores line boundaries, again dropping blank
                        // lines.
                        while ((line = bufferedReader.readLine()) != null) {
                            if (!TextUtils.isEmpty(line.trim())) {
                                wrappedTextLines.add(new TextBlock(line));
                            }
                        }
                    } finally {
                        IoUtils.closeQuietly(bufferedReader);
                        IoUtils.closeQuietly(dataInputStream);
                    }
                } catch (IOException e) {
                    Logger.logError(e);
                }
            }
        } catch (IOException e) {
            Logger.logError(e);
        }
    }


    /**
     * Store target article selection from a JSON source.
     *
     * @param resultItems a JSON source.
     */
    public final void setSelectedIdsFromJson(JsonArray resultItems) {
        selected.clear();
        for (JsonElement elem : resultItems) {
            // Each element must be an object with an "id"; otherwise this throws after the set was
            // cleared.
            selected.add(elem.getAsJsonObject().get("id").getAsString());
        }
    }

    /**
     * Store target article selection from a list of categories.
     *
     * @param categories the categories.
     */
    public final void setSelectedIds(ArrayList categories) {
        selected.clear();
        for (Object category : categories) {
            selected.add(((Category) category).kind);
        }
    }

    /** How this article relates to the article that lists it as related (set from the related reference). */
    public String relation;

    public final void setRelation(String relation) {
        this.relation = relation;
    }

    /**
     * The related articles: ArticleParser creates the list (mediaItems) for an article that names
     * related ones, the feed callbacks fill it once those are loaded.
     */
    public final ArrayList<Article> getRelatedArticles() {
        return mediaItems;
    }

    /** The ids of the related articles in the order the article names them (its sectionItems). */
    public final ArrayList<articles.ArticleReference> getRelatedReferences() {
        ArrayList<articles.ArticleReference> references = new ArrayList<>();
        if (sectionItems != null) {
            for (HomeFeedItem item : sectionItems) {
                if (item.getId() != null) {
                    references.add(new articles.ArticleReference(item.getId(), null));
                }
            }
        }
        return references;
    }

    /**
     * Set the home feed section and pass it on to the section items.
     *
     * @param section the home feed section.
     */
    public final void setHomeFeedSection(HomeFeedSection section) {
        homeFeedSection = section;
        ArrayList items = sectionItems;
        if (items != null) {
            Iterator iterator = items.iterator();
            while (iterator.hasNext()) {
                ((HomeFeedItem) iterator.next()).setSection(section);
            }
        }
    }

    /**
     * paddingBottom is left unchanged.
     */
    public final void setPadding(int left, int top, int right) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
    }
    /**
     * Union of the given page rectangles.
     *
     * @param rects the rectangles ({@link PageRect}).
     * @return the union, or null if there are none.
     */
    public static Rect unionBounds(List rects) {
        Rect rect = null;
        if (rects != null) {
            for (Object item : rects) {
                Rect r = ((PageRect) item).toRect();
                if (rect == null) {
                    rect = r;
                } else {
                    rect.union(r);
                }
            }
        }
        return rect;
    }

    public final PageRegion getRegion() {
        return region;
    }

    /**
     * The key the issue layout knows the article by.
     */
    public final String getId() {
        return getDisplayName();
    }

    public final void setVotes(int userVote, int likeVotes, int hateVotes) {
        this.userVote = userVote;
        this.likeVotes = likeVotes;
        this.hateVotes = hateVotes;
    }

    /**
     * What only the downloaded issue's layout knows of the article: its issue, page, outline, text
     * blocks and labels (ArticleJsonMapper copies it onto the article parsed from the server).
     */
    public final LocalData getLocalData() {
        return new LocalData(issueRef, page, region, blocks, primaryLabel, secondaryLabel);
    }

    public final void setLocalData(LocalData data) {
        issueRef = data.issue;
        page = data.page;
        region = data.region;
        blocks = data.blocks;
        primaryLabel = data.primaryLabel;
        secondaryLabel = data.secondaryLabel;
    }

    /** The article's place in the downloaded issue (see getLocalData). */
    public static final class LocalData {
        public final Issue issue;
        public final PageItem page;
        public final PageRegion region;
        public final List<ArticleBlock> blocks;
        public final ArticleLabel primaryLabel;
        public final ArticleLabel secondaryLabel;

        public LocalData(Issue issue, PageItem page, PageRegion region, List<ArticleBlock> blocks,
                         ArticleLabel primaryLabel, ArticleLabel secondaryLabel) {
            this.issue = issue;
            this.page = page;
            this.region = region;
            this.blocks = blocks;
            this.primaryLabel = primaryLabel;
            this.secondaryLabel = secondaryLabel;
        }
    }
}
