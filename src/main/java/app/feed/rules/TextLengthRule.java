/*
 * Rule of type 304 that scores the first of at least three articles by text length, weighting its
 * title block by 1.5 and its summary by 1; that article must also have a layout.
 */
package app.feed.rules;

import java.util.ArrayList;
import java.util.LinkedList;

import app.feed.items.ArticleFeedItem;

import app.layout4.TextBlock;

import feed.items.ItemRule;

import kotlin.collections.CollectionsKt;

public final class TextLengthRule 
implements ItemRule
{
    @Override
    public final int getType() 
    {
        return 304;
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
        
		// Needs three articles and a picture on the first.
		if (articles.size() < 3 || articles.get(0).article.layout == null)
		{
			return false;
		}
		// The text block's length counts one and a half times
		TextBlock block = articles.get(0).article.getTitle(true);
		// A missing block or missing text counts as 0 characters.
		int blockLength = block != null && block.text != null ? block.text.length() : 0;
		String text = articles.get(0).article.summary();
		// Example: a 100-character block and a 150-character summary give 150 + 150 = 300, which
		// just passes; a null summary adds 0.
		return blockLength * 1.5 + (text != null ? text.length() : 0) >= 300;
    }
}
