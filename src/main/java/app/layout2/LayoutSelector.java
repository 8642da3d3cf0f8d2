/*
 * Chooses page layouts for the feed per orientation and pours articles into them. The constructor
 * fills two lists: key 2 for landscape (width greater than height) and key 1 for portrait. It
 * fills them first for the given screen size and then for its rotation, so both orientations are
 * ready before the device turns. fillLayout picks the layout due for a key by a per-key counter
 * and runs that layout's rules over a copy of the articles. It then advances the counter, so
 * successive calls cycle through that key's layouts. Only the key equal to mainIndex delivers
 * items to the caller.
 */
package app.layout2;

import kotlin.collections.MapsKt;
import app.feed.FeedViewHolderFactory;
import app.feed.items.ArticleFeedItem;
import app.feed.items.SectionFeedItem;
import app.items.BaseItem;
import logging.Logger;
import kotlin.Pair;

import android.content.Context;
import android.graphics.Point;

import com.evsanor.dravino.android.reading.nativeflow.model.HomeFeedSection;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class LayoutSelector {
    /**
     * Per-key index of the layout the next fillLayout call uses; both start at 0 and wrap back to
     * 0 after the last layout.
     */
    public final LinkedHashMap indexByType;
    /**
     * Key whose results fillLayout hands back to the caller; results for any other key are only
     * recorded on the section.
     */
    public final int mainIndex;
    /**
     * Key 2 holds layouts for landscape and key 1 those for portrait; each list's insertion order
     * is the order fillLayout cycles through.
     */
    public final Map<Integer, List<PageLayout>> layoutsByType;

    public LayoutSelector(Context context, Point screenSize, int mainScreenType) {
        this.mainIndex = mainScreenType;
        this.layoutsByType = MapsKt.mapOf(new Pair[]{new Pair<>(1, new ArrayList<PageLayout>()), new Pair<>(2, new ArrayList<PageLayout>())});
        this.indexByType = MapsKt.linkedMapOf(new Pair[]{new Pair<>(1, 0), new Pair<>(2, 0)});

        List<PageLayout> mainLayouts = this.layoutsByType.get(2);
        List<PageLayout> extraLayouts = this.layoutsByType.get(1);

        if (mainLayouts != null && extraLayouts != null) {
            // A square screen goes to the portrait list. For a 1280x800dp screen, the landscape
            // list gets LandscapeLayout (1280 >= 1080) and then LargeScreenLayout (1280 >= 800),
            // and MediumScreenLayout is skipped.
            if (screenSize.x > screenSize.y) {
                if (screenSize.x >= FeedViewHolderFactory.dpToPx(1080)) {
                    mainLayouts.add(new LandscapeLayout(context));
                }
                LargeScreenLayout.Factory.addLayout(mainLayouts, context, screenSize);
                MediumScreenLayout.Factory.addLayout(mainLayouts, context, screenSize);
            } else {
                if (screenSize.x >= FeedViewHolderFactory.dpToPx(1080)) {
                    extraLayouts.add(new PortraitLayout(context));
                }

                LargeScreenLayout.Factory.addLayout(extraLayouts, context, screenSize);
                MediumScreenLayout.Factory.addLayout(extraLayouts, context, screenSize);
            }

            if (mainLayouts.isEmpty() && extraLayouts.isEmpty()) {
                throw new RuntimeException("No valid layout for current screen");
            }

            // Swaps the caller's Point in place, so after construction it holds the rotated size;
            // the second pass repeats the same checks for the other orientation.
            screenSize.set(screenSize.y, screenSize.x);
            if (screenSize.x > screenSize.y) {
                if (screenSize.x >= FeedViewHolderFactory.dpToPx(1080)) {
                    mainLayouts.add(new LandscapeLayout(context));
                }

                LargeScreenLayout.Factory.addLayout(mainLayouts, context, screenSize);
                MediumScreenLayout.Factory.addLayout(mainLayouts, context, screenSize);
            } else {
                if (screenSize.x >= FeedViewHolderFactory.dpToPx(1080)) {
                    extraLayouts.add(new PortraitLayout(context));
                }

                LargeScreenLayout.Factory.addLayout(extraLayouts, context, screenSize);
                MediumScreenLayout.Factory.addLayout(extraLayouts, context, screenSize);
            }

        }
    }

    /**
     * Lays out allArticles with the layout currently due for selectedLayouts; keys other than 1
     * and 2 have no counter, so nothing happens for them. Articles that are not placed are logged
     * and, for the main key, added to outLeftovers.
     */
    public final void fillLayout(ArrayList outEntries, int selectedLayouts, ArrayList allArticles, AbstractList outLeftovers, SectionFeedItem sectionItem, boolean isAllLayouts) {
        Integer counter = (Integer) this.indexByType.get(selectedLayouts);
        if (counter != null) {
            List<PageLayout> selectedLayout = this.layoutsByType.get(selectedLayouts);
            if (selectedLayout != null) {
                ArrayList<ArticleFeedItem> leftovers = new ArrayList<ArticleFeedItem>();
                // The layout object is reused across calls, and fillPage reorders its rule lists
                // in place, so the rule order carries over to the next time this layout is due.
                PageLayout layout = selectedLayout.get(counter);
                ArrayList<BaseItem> result = new ArrayList<BaseItem>();
                // Works on a copy, so the caller's list is untouched; fillPage pops articles off
                // the front of this copy.
                LinkedList<ArticleFeedItem> articles = new LinkedList<>(allArticles);

                // Each pass places one rule's worth of articles; the loop stops when the copy is
                // empty or no main rule matches what is left.
                while(!articles.isEmpty() && PageLayout.fillPage(layout.mainLayouts, articles, result)) {
                }

                // Extra rules run only when isAllLayouts is true, and only on what the main rules
                // could not place.
                while(isAllLayouts && !articles.isEmpty() && PageLayout.fillPage(layout.extraLayouts, articles, result)) {
                }

                if (!articles.isEmpty()) {
                    leftovers.addAll(articles);
                    Logger.LogChannel channel = Logger.channel;
                    channel.log(androidx.car.app.model.a_2.e(channel, "ArticleLayout",
                            "Some articles left and were not added to result, count: ").append(articles.size()).toString());
                }

                // Results for other keys are still computed, so their item types can be stored on
                // the section and their counter advanced.
                if (selectedLayouts == this.mainIndex) {
                    outEntries.addAll(result);
                    outLeftovers.addAll(leftovers);
                }

                // Stores on the section, under this key, the sequence of item types this call
                // produced.
                if (sectionItem != null) {
                    HomeFeedSection section = sectionItem.getSection();
                    if (section != null) {
                        Integer key = selectedLayouts;
                        ArrayList<Integer> ids = new ArrayList<Integer>();

                        for(BaseItem item : result) {
                            ids.add(item.getType());
                        }

                        section.idsByKey.put(key, ids);
                    }
                }

                // Round robin over the key's layouts. With two layouts the counter goes from 0 to
                // 1, then from 1 to 2; 2 equals the size, so it is reset to 0.
                this.indexByType.put(selectedLayouts, counter + 1);
                counter = (Integer) this.indexByType.get(selectedLayouts);
                int size = selectedLayout.size();
                if (counter != null && counter == size) {
                    this.indexByType.put(selectedLayouts, 0);
                }
            }
        }
    }
}
