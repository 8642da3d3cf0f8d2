/*
 * Rule of type 305 that needs three articles with layouts on the first two, then adds the first
 * article's title block length times 1.5 to the length of the third article's summary and requires
 * a total of at least 350.
 */
package app.feed.rules;

import java.util.ArrayList;
import java.util.LinkedList;

import app.feed.items.ArticleFeedItem;

import app.layout4.TextBlock;

import feed.items.ItemRule;

import kotlin.collections.CollectionsKt;

public final class TwoItemTextRule 
implements ItemRule
{
    @Override
    public final int getType() 
    {
        return 305;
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
		// Needs three articles, with pictures on the first two.
		if (articles.size() < 3
                || (articles.get(0)).article.layout == null
                || (articles.get(1)).article.layout == null)
		{
			return false;
		}
		// The first text block's length counts one and a half times
		TextBlock block = articles.get(0).article.getTitle(true);
		// A null block or null text gives 0, so the summary alone must reach 350.
		int blockLength = block != null && block.text != null ? block.text.length() : 0;
		String text = articles.get(2).article.summary();
		// Example: a 120-character block scores 180, so the third article's summary needs at least
		// 170 characters.
		return blockLength * 1.5 + (text != null ? text.length() : 0) >= 350;
    }
}
