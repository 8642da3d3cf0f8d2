/*
 * Rule of type 311 that accepts a run of items when at least four of them are ArticleFeedItem
 * entries and the first two articles have a layout; items of other kinds are filtered out before
 * counting.
 */
package app.feed.rules;

import java.util.ArrayList;
import java.util.LinkedList;

import app.feed.items.ArticleFeedItem;

import feed.items.ItemRule;

import kotlin.collections.CollectionsKt;

public final class FourItemRule
implements ItemRule
{
    @Override
	public final int getType()
    {
        return 311;
    }

    @Override
	public final int getMinItems()
    {
        return 4;
    }

    @Override
	public final boolean matches(LinkedList items)
    {
        // Non-article entries are dropped, so index 0 is the first article even when other items
        // come before it.
        ArrayList<ArticleFeedItem> articles = CollectionsKt.filterIsInstanceTo(items, new ArrayList<ArticleFeedItem>(), ArticleFeedItem.class);
        
		// Needs four or more articles, with pictures on the first two only.
		return articles.size() >= 4
                && (articles.get(0)).article.layout != null
                && articles.get(1).article.layout != null
				;
    }
}
