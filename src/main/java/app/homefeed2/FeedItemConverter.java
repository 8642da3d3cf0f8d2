/*
 * Turns a JSON array of feed blocks into FeedItems, adding section headers and section footers
 * where the section changes. In mode 1 the blocks are appended in order, and section state is
 * tracked in the repository's latestSection, recentSection and cachedSection. Any other mode
 * builds the list from the front and compares against cachedSection. Because these fields persist
 * across calls, each page continues the section of the one before, so pages must be converted in
 * order. A block that fails is logged and skipped, and the rest of the page is still converted.
 */
package app.homefeed2;

import app.core.NetworkUtils;
import app.feed.items.ArticleFeedItem;
import app.feed.items.CatalogItem;
import app.feed.items.DownloadItem;
import app.feed.items.FeedItem;
import app.feed.items.SectionFeedItem;
import app.feed.items.SectionHeaderItem;

import com.google.firebase.firestore.i0_2;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.evsanor.dravino.android.reading.nativeflow.model.HomeFeedSection;

import functions.Mapper;

import logging.Logger;

import java.util.ArrayList;
import java.util.Iterator;

public final class FeedItemConverter implements Mapper {
    public final HomeFeedRepository feed;
    public final int mode;
    public final i0_2 converter;

    public FeedItemConverter(HomeFeedRepository homeFeedRepository, int i, i0_2 converter) {
        this.feed = homeFeedRepository;
        this.mode = i;
        this.converter = converter;
    }

    @Override
    public final Object apply(Object obj) {
        HomeFeedRepository homeFeedRepository = this.feed;
        homeFeedRepository.getClass();
        JsonArray jsonArray = (JsonArray) obj;
        // when prepending, items are processed in reverse order
        ArrayList arrayList2 = new ArrayList(jsonArray.size());
        Iterator<JsonElement> it = jsonArray.iterator();
        int mode;
        while (true) {
            boolean hasNext = it.hasNext();
            mode = this.mode;
            if (!hasNext) {
                break;
            }
            JsonElement next = it.next();
            // Mode 1 keeps the order; other modes reverse it, so [A, B, C] becomes [C, B, A].
            // Inserting each result at index 0 further down then restores A, B, C in the output.
            if (mode == 1) {
                arrayList2.add(next);
            } else {
                arrayList2.add(0, next);
            }
        }
        ArrayList arrayList3 = new ArrayList(jsonArray.size());
        Iterator it2 = arrayList2.iterator();
        while (it2.hasNext()) {
            JsonElement element = (JsonElement) it2.next();
            try {
                JsonObject asJsonObject = element.getAsJsonObject();
                JsonElement jsonElement = asJsonObject.get("section");
                FeedItem parseBlock = i0_2.parseBlock(asJsonObject, false);
                // Catalog blocks are dropped while offline, before any section state is touched,
                // so they neither end nor start a section.
                if (parseBlock instanceof CatalogItem && !NetworkUtils.isConnected()) {
                    continue;
                }
                HomeFeedSection homeFeedSection = null;
                // A block with a section attaches it to article items and compares it with the
                // running section. homeFeedSection ends up as the section whose header may be
                // emitted.
                if (jsonElement != null && !jsonElement.isJsonNull()) {
                    HomeFeedSection newSection = new HomeFeedSection(jsonElement.getAsJsonObject());
                    if (parseBlock instanceof ArticleFeedItem) {
                        ((ArticleFeedItem) parseBlock).article.setHomeFeedSection(newSection);
                    }
                    if (mode == 1) {
                        // On a section change while appending, recentSection records the first
                        // changed section ever seen. The previous section gets a footer only when
                        // its type is 7, 6, 4 or 0.
                        if (!newSection.equals(homeFeedRepository.latestSection)) {
                            if (homeFeedRepository.recentSection == null) {
                                homeFeedRepository.recentSection = newSection;
                            }
                            HomeFeedSection homeFeedSection2 = homeFeedRepository.latestSection;
                            if (homeFeedSection2 != null) {
                                int type = homeFeedSection2.type;
                                if (type == 7 || type == 6 || type == 4 || type == 0) {
                                    arrayList3.add(new SectionFeedItem(homeFeedSection2));
                                }
                            }
                            homeFeedSection = newSection;
                        }
                        // Updated even when the section is unchanged. cachedSection is seeded from
                        // the first appended section, so a later prepend compares against it.
                        homeFeedRepository.latestSection = newSection;
                        if (homeFeedRepository.cachedSection == null) {
                            homeFeedRepository.cachedSection = newSection;
                        }
                    } else if (!newSection.equals(homeFeedRepository.cachedSection)) {
                        HomeFeedSection homeFeedSection3 = homeFeedRepository.cachedSection;
                        if (homeFeedSection3 != null) {
                            homeFeedSection = homeFeedSection3;
                        }
                        homeFeedRepository.cachedSection = newSection;
                    }
                } else if (mode == 1) {
                    // A block without a section closes the running section while appending. A
                    // DownloadItem first gets a footer for that section, and the next block with a
                    // section counts as a change.
                    if (parseBlock instanceof DownloadItem) {
                        arrayList3.add(new SectionFeedItem(homeFeedRepository.latestSection));
                    }
                    homeFeedRepository.latestSection = null;
                } else {
                    homeFeedRepository.cachedSection = null;
                }
                // When appending, the order is old footer, new header, then block. Starting with
                // no latest section, blocks A(s1) and B(s2) give [header s1, A, footer s1, header
                // s2, B] if s1 has type 7 and both sections are displayable.
                if (mode == 1) {
                    if (homeFeedSection != null && homeFeedSection.isDisplayable()) {
                        arrayList3.add(new SectionHeaderItem(homeFeedSection));
                    }
                    arrayList3.add(parseBlock);
                    continue;
                }
                // Each item goes in at index 0 in turn: first the later section's header, then the
                // footer of the block's own section, then the block. Read forward, they come out
                // as block, footer, header.
                if (homeFeedSection != null && homeFeedSection.isDisplayable()) {
                    // No header is added for the section equal to recentSection, the first section
                    // met by an append.
                    if (!homeFeedSection.equals(homeFeedRepository.recentSection)) {
                        arrayList3.add(0, new SectionHeaderItem(homeFeedSection));
                    }
                    HomeFeedSection homeFeedSection5 = homeFeedRepository.cachedSection;
                    if (homeFeedSection5 != null) {
                        int type = homeFeedSection5.type;
                        if (type == 7 || type == 6 || type == 4 || type == 0) {
                            arrayList3.add(0, new SectionFeedItem(homeFeedSection5));
                        }
                    }
                }
                arrayList3.add(0, parseBlock);
            } catch (Throwable th) {
                Logger.Channel log = Logger.instance;
                log.tag("HomeFeed");
                log.error(th);
            }
        }
        return arrayList3;
    }
}
