/*
 * Rule of type 303 that accepts items when at least three of them are articles and the first three
 * articles have non-null layouts; articles after the third are not examined.
 */
package app.feed.rules;

import java.util.ArrayList;
import java.util.LinkedList;

import app.feed.items.ArticleFeedItem;

import feed.items.ItemRule;

import kotlin.collections.CollectionsKt;

public final class ThreeItemRule 
implements ItemRule
{
    @Override
    public final int getType() 
    {
        return 303;
    }
    
    @Override
    public final int getMinItems() 
    {
        return 3;
    }
    
    @Override
    public final boolean matches(LinkedList items) 
    {
        // Articles keep their original order, so the checks apply to the first three articles
        // rather than to the first three items.
        ArrayList<ArticleFeedItem> articles = CollectionsKt.filterIsInstanceTo(items, new ArrayList<ArticleFeedItem>(), ArticleFeedItem.class);
        
		// Needs three articles, each with a picture.
		return articles.size() >= 3
                && (articles.get(0)).article.layout != null
                && (articles.get(1)).article.layout != null
                && (articles.get(2)).article.layout != null;
    }
}
