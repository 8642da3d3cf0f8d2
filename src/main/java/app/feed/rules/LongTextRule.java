/*
 * Rule of type 302 that accepts items holding at least three articles when the first article's
 * title block, from getTitle(true), has text of 90 characters or more.
 */
package app.feed.rules;

import java.util.ArrayList;
import java.util.LinkedList;

import app.feed.items.ArticleFeedItem;

import app.layout4.TextBlock;

import feed.items.ItemRule;

import kotlin.collections.CollectionsKt;

public final class LongTextRule 
implements ItemRule
{
    @Override
    public final int getType() 
    {
        return 302;
    }

    @Override
    public final int getMinItems()
    {
        return 3;
    }

    @Override
    public final boolean matches(LinkedList items) 
    {
        ArrayList<ArticleFeedItem> articles = CollectionsKt.filterIsInstanceTo(items, new ArrayList<ArticleFeedItem>(), ArticleFeedItem.class);
        
		// Returning here when there are fewer than three articles also keeps the get(0) below in
		// range.
		if (articles.size() < 3)
		{
			return false;
		}
		TextBlock block = articles.get(0).article.getTitle(true);
		// A null block or null text counts as too short; for example, 89 characters fails and 90
		// passes.
		return block != null
                && block.text != null
                        && block.text.length() >= 90;
    }

}
