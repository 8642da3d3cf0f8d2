/*
 * Holds two ordered rule lists for one page layout and turns articles into feed entries with them.
 * Subclass constructors or factories fill the lists through the add methods. fillPage then takes
 * the first rule in a list that accepts the remaining articles and consumes that rule's articles.
 * It then moves the rule to the back, so the next call tries the other rules first.
 */
package app.layout2;

import app.feed.items.ArticleFeedItem;
import app.feed.items.SectionItem;
import app.items.TitleItem;
import feed.items.ItemRule;

import java.util.ArrayList;
import java.util.LinkedList;

public class PageLayout {

    /**
     * Rules tried on every page fill; their order changes as fillPage rotates them.
     */
    public final LinkedList<ItemRule> mainLayouts = new LinkedList<ItemRule>();
    /**
     * Rules that LayoutSelector uses only after the main list stops matching, and only when all
     * layouts are requested.
     */
    public final LinkedList<ItemRule> extraLayouts = new LinkedList<ItemRule>();

    public final void addMainLayouts(ItemRule... layouts) {
        for (ItemRule layout : layouts) {
            mainLayouts.add(layout);
        }
    }

    public final void addExtraLayouts(ItemRule... layouts) {
        for (ItemRule layout : layouts) {
            extraLayouts.add(layout);
        }
    }

    /**
     * Returns true after adding one entry and false when no rule matches; callers loop on it until
     * it returns false or the articles run out.
     */
    public static boolean fillPage(LinkedList layouts, LinkedList articles, ArrayList result) {
        for (ItemRule rule : (LinkedList<ItemRule>) layouts) {
            if (rule.matches(articles)) {
                int viewType = rule.getType();
                int numberOfArticles = rule.getMinItems();
                ArrayList<ArticleFeedItem> articlesToApply = new ArrayList<ArticleFeedItem>();

                // Takes up to getMinItems articles from the front. A null entry is popped and
                // dropped without counting, and fewer articles are taken if the list runs out.
                while(articlesToApply.size() < numberOfArticles && !articles.isEmpty()) {
                    ArticleFeedItem afi = (ArticleFeedItem) articles.pop();
                    if (afi != null) {
                        articlesToApply.add(afi);
                    }
                }

                SectionItem sectionItem = new SectionItem(articlesToApply, viewType);

                result.add(new TitleItem(sectionItem));

                // Make a cycle rule list
                layouts.remove(rule);
                // Changing the list inside the for-each avoids a ConcurrentModificationException
                // only because the method returns right after, before the iterator is used again.
                // With rules A, B, C and B matching, the list becomes A, C, B.
                layouts.add(rule);
                return true;
            }
        }
        return false;
    }

}
