/*
 * Rule of type 306 that needs only one item and accepts the list when its first ArticleFeedItem
 * has a layout.
 */
package app.feed.rules;

import java.util.ArrayList;
import java.util.LinkedList;

import app.feed.items.ArticleFeedItem;

import feed.items.ItemRule;

import kotlin.collections.CollectionsKt;

public final class OneItemRule
implements ItemRule
{
    @Override
	public final int getType()
    {
        return 306;
    }

    @Override
	public final int getMinItems()
    {
        return 1;
    }

    @Override
	public final boolean matches(LinkedList items)
    {
        ArrayList<ArticleFeedItem> articles = CollectionsKt.filterIsInstanceTo(items, new ArrayList<ArticleFeedItem>(), ArticleFeedItem.class);
        
		// The size check runs first, so a list with no articles returns false without calling
		// get(0).
		return articles.size() >= 1
                && articles.get(0).article.layout != null;
    }
}
